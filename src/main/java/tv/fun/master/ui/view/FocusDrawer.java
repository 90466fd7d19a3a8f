/*
 * Stretches the focus drawable over the view's whole bounds and draws it only while the view or
 * one of its descendants holds focus; a null drawable draws nothing.
 */
package tv.fun.master.ui.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 控件获得焦点时在其四周画焦点框
 */
final class FocusDrawer {
    private final Drawable focusDrawable;

    FocusDrawer(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }

    void drawFocus(Canvas canvas, View view) {
        if (focusDrawable != null && view.hasFocus()) {
            focusDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            focusDrawable.draw(canvas);
        }
    }
}
