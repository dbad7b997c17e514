/*
 * Reports the free space on the device's data partition as a short, comma-grouped string.
 */
package html;

import android.os.Environment;
import android.os.StatFs;

import kotlin.jvm.internal.Intrinsics;

public final class StorageInfo {
    public static final StorageInfo INSTANCE = new StorageInfo();

    private StorageInfo() {
    }

    /**
     * Divides by 1024 with truncation at most twice, so MB is the largest unit and values under
     * 1024 get no suffix; commas then go every three digits from the right, e.g. 3,000,000,000 →
     * 2929687 → 2861 → "2,861MB".
     */
    public final String formatSize(long bytes) {
        String suffix;
        long size;
        long unit = 1024;
        if (bytes >= unit) {
            size = bytes / unit;
            if (size >= unit) {
                suffix = "MB";
                size /= unit;
            } else {
                suffix = "KB";
            }
        } else {
            suffix = null;
            size = bytes;
        }
        StringBuilder sb = new StringBuilder(Long.toString(size));
        for (int length = sb.length() - 3; length > 0; length -= 3) {
            sb.insert(length, ',');
        }
        if (suffix != null) {
            sb.append(suffix);
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "resultBuffer.toString()");
        return result;
    }

    public final String availableSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are block size times available blocks, both taken as longs.
        return formatSize(statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong());
    }
}
