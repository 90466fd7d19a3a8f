/*
 * Copies each animated value into the view's cloudAlpha. The value is cast to Integer, so the
 * animator must be an int animator.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;

/**
 * 退出时云渐隐
 */
final class WindExitListener implements ValueAnimator.AnimatorUpdateListener {
    private final OneKeyOptView view;

    WindExitListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.cloudAlpha = (Integer) animation.getAnimatedValue();
    }
}
