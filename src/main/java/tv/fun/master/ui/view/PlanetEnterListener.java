/*
 * Moves the planet's destination rect so its top is the animated y, keeping its left and size, and
 * puts the tail's top at y plus tailOffsetY. For example, y 100 with an offset of 40 puts the tail
 * at 140. The value is cast to Integer, so an int animator is needed.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;

/**
 * 星球移动到动画给出的高度，尾巴跟在其下 tailOffsetY 处
 */
class PlanetEnterListener implements ValueAnimator.AnimatorUpdateListener {
    final OneKeyOptView view;
    private final int tailOffsetY;

    PlanetEnterListener(OneKeyOptView view, int tailOffsetY) {
        this.view = view;
        this.tailOffsetY = tailOffsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int y = (Integer) animation.getAnimatedValue();
        view.planetDstRect.offsetTo(view.planetDstRect.left, y);
        view.tailDstRect.offsetTo(view.tailDstRect.left, y + tailOffsetY);
    }
}
