package tv.fun.master.scanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近一次扫描遇到的大文件
 */
public enum ScanManager {
    INSTANCE;

    /** 大文件列表（File），扫描时填入，删除大文件时移出 */
    private final List bigFiles = Collections.synchronizedList(new ArrayList());

    /**
     * Returns the shared list itself; it is synchronized because the scan thread adds while the
     * main thread reads and removes.
     */
    public List getBigFile() {
        return bigFiles;
    }
}
