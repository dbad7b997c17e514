package html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StorageInfoTest {
    @Test
    public void formatsBytesKilobytesAndMegabytesWithSeparators() {
        StorageInfo info = StorageInfo.INSTANCE;
        // 999 and 1000 stay plain byte counts with comma grouping.
        assertEquals("999", info.formatSize(999));
        assertEquals("1,000", info.formatSize(1000));
        // 2047 bytes give 1KB, and 1,572,864 bytes (1.5 MiB) give 1MB, so sizes are divided by
        // 1024 and the remainder is dropped.
        assertEquals("1KB", info.formatSize(2047));
        assertEquals("1,023KB", info.formatSize(1024 * 1024 - 1));
        assertEquals("1MB", info.formatSize(1_572_864));
        assertEquals("1,234,567MB", info.formatSize(1_234_567L * 1024 * 1024));
    }
}
