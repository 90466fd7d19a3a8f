/*
 * Formats a byte count with the largest unit below 1024, one decimal place and a US decimal point.
 */
package tv.fun.master.d;

import java.util.Locale;

/**
 * 文件大小的显示格式
 */
public final class SizeFormatter {
    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    /**
     * 例如 1536 显示为 "1.5 KB"；spaced 为 false 时为 "1.5KB"。
     */
    public static String format(long size, boolean spaced) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until under 1024 or at TB. For example, 3145728 becomes 3.0 MB, and
        // anything at or above 1024 TB stays in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as the exact integer, e.g. 1000 gives 1000 B, and negative sizes also
        // stay in B.
        final String number = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", value);
        return number + (spaced ? " " : "") + UNITS[unit];
    }
}
