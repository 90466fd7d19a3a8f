/*
 * Two callbacks. ExitEndListener calls onAnimationEnd, and only when a listener is set.
 */
package tv.fun.master.ui.view;

/**
 * 一键优化动画开始与结束的回调
 */
public interface ClearAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
