/*
 * When the enter animation ends, the view is marked ready. A clear requested in the meantime is
 * consumed: its flag is reset before startExitAnimation, so the exit starts exactly once.
 */
package tv.fun.master.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 进入动画结束：可以退出了，之前请求过的退出现在开始
 */
final class EnterEndListener extends AnimatorListenerAdapter {
    private final OneKeyOptView view;

    EnterEndListener(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.ready = true;
        if (view.pendingClear) {
            view.pendingClear = false;
            view.startExitAnimation();
        }
    }
}
