/*
 * Copies each animated value into the view's planetAlpha. The animator must produce Integer
 * values, because a Float would fail the cast.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;

/**
 * 星球渐显
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final OneKeyOptView view;

    AlphaUpdateListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.planetAlpha = (Integer) animation.getAnimatedValue();
    }
}
