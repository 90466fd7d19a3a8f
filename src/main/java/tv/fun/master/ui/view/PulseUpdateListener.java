/*
 * Rebuilds tailDrawRect from tailDstRect using the animated Float minus one, so 1.2 passes 0.2 to
 * scaleRect and 1.0 passes 0.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;

/**
 * 尾巴随脉动缩放
 */
final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final OneKeyOptView view;

    PulseUpdateListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.tailDrawRect = OneKeyOptView.scaleRect(view.tailDstRect, (Float) animation.getAnimatedValue() - 1.0f);
    }
}
