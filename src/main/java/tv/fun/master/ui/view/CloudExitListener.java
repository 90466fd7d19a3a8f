/*
 * Copies each animated value into the view's cloudY. The value is cast to Integer, so the animator
 * has to be an int animator.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;

/**
 * 退出时云向下沉
 */
final class CloudExitListener implements ValueAnimator.AnimatorUpdateListener {
    private final OneKeyOptView view;

    CloudExitListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.cloudY = (Integer) animation.getAnimatedValue();
    }
}
