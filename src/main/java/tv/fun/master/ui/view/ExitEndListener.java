/*
 * Tells clearListener first, when one is set, then clears ready, resets the view's state and
 * cancels its looping animators. The listener therefore runs before any of that reset.
 */
package tv.fun.master.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 退出动画结束：通知监听者，回到 READY 并停止循环动画
 */
final class ExitEndListener extends AnimatorListenerAdapter {
    private final OneKeyOptView view;

    ExitEndListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.clearListener != null) {
            view.clearListener.onAnimationEnd();
        }
        view.ready = false;
        OneKeyOptView.resetState(view);
        OneKeyOptView.cancelLoopAnimators(view);
    }
}
