/*
 * Base for Runnables that each act on one StorageCleanActivity, given once at construction.
 */
package tv.fun.master.ui.activity;

/**
 * 清理垃圾界面交给主线程的任务
 */
abstract class StorageCleanTask implements Runnable {
    final StorageCleanActivity activity;

    StorageCleanTask(StorageCleanActivity activity) {
        this.activity = activity;
    }
}
