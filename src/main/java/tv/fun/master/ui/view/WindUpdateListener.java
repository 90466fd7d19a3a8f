/*
 * Sets the y of the Point passed in to each animated Integer, changing that Point in place. With
 * one listener and animator per Point, several wind lines can move independently.
 */
package tv.fun.master.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * 一道风线下落
 */
final class WindUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final OneKeyOptView view;
    private final Point windPoint;

    WindUpdateListener(OneKeyOptView view, Point windPoint) {
        this.view = view;
        this.windPoint = windPoint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        windPoint.y = (Integer) animation.getAnimatedValue();
    }
}
