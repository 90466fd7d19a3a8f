/*
 * Runs loadBitmaps on the view and then postInvalidate, which, unlike invalidate, may be called
 * from a thread other than the main one.
 */
package tv.fun.master.ui.view;

/**
 * 控件定好大小后在后台载入并缩放动画图片
 */
final class ClearStartTask implements Runnable {
    private final OneKeyOptView view;

    ClearStartTask(OneKeyOptView view) {
        this.view = view;
    }

    @Override
    public void run() {
        OneKeyOptView.loadBitmaps(view);
        view.postInvalidate();
    }
}
