/*
 * Events of a clean; onProgress rates range above 0 up to 1, and onGarbageCleaned uses
 * onGarbageFound types.
 */
package tv.fun.master.b;

/**
 * 垃圾清理过程的回调，均在主线程调用
 */
public interface ScanProgressListener {
    void onFanAnimation();

    void onProgress(float rate);

    void onCleaning(String srcPath);

    void onSystemCacheCleaning();

    void onGarbageCleaned(long size, int type);

    void onCleanFinished();
}
