/*
 * Events of a ScanController scan, posted on the main thread; the type in onGarbageFound uses the
 * 1 to 4 numbering, not the scan mask.
 */
package tv.fun.master.b;

/**
 * 垃圾扫描过程的回调，均在主线程调用
 */
public interface ScanListener {
    void onReady();

    void onPrepare();

    void onScanStarted();

    void onScanning(String srcPath);

    void onSizeChanged(long size);

    void onGarbageFound(long size, int type);

    void onEmptyDirFound();

    void onResidueScanning();

    void onUselessApkScanning();

    void onEmptyDirScanning();

    void onSystemCacheScanning();

    void onScanCompleted();

    void onScanFinished();
}
