/*
 * Enum singleton keeping the last clean time and cleaned size, plus a live query of free external
 * storage.
 */
package tv.fun.master.b;

import android.os.Environment;
import android.os.StatFs;

/**
 * 最近一次清理的记录
 */
public enum CleanRecord {
    INSTANCE;

    /**
     * Volatile so a value written by a background clean is seen by the UI thread.
     */
    private volatile long lastCleanTime;
    private volatile long cleanedSize;

    public long getLastCleanTime() {
        return lastCleanTime;
    }

    public void setLastCleanTime(long time) {
        lastCleanTime = time;
    }

    public void setCleanedSize(long size) {
        cleanedSize = size;
    }

    /** 存储设备的可用空间，字节 */
    public long getAvailableStorage() {
        // Queried fresh on each call from the external storage root, so the value reflects
        // deletions immediately.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
