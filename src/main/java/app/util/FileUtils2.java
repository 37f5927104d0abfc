/*
 * Turns a byte count into text with one decimal place and a binary unit.
 */
package app.util;

import java.util.Locale;

/**
 * File helpers: readable file sizes.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * Formats a byte count as e.g. "512 B", "3.4 KB", "12.3 MB" or "1.1 GB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 per step and stops at TB: 5000000 bytes gives 4882.8 KB, then 4.8 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator in every locale.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
