/*
 * Pins SizeFormatter.formatSize's thresholds and output: plain bytes below 1024, kilobytes from
 * 1024, megabytes from 1048576, all with lower-case units.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void bytesUpTo1023() {
        assertEquals("0 b", SizeFormatter.formatSize(0));
        assertEquals("1023 b", SizeFormatter.formatSize(1023));
    }

    @Test
    public void kilobytesFrom1024WithAtMostTwoDecimals() {
        assertEquals("1.0 kb", SizeFormatter.formatSize(1024));
        assertEquals("1.5 kb", SizeFormatter.formatSize(1536));
        assertEquals("1.46 kb", SizeFormatter.formatSize(1500));
        // 1048575 bytes is about 1023.999 kb, which rounds to 1024.00 at two decimals and still
        // shows as kb instead of switching to mb.
        assertEquals("1024.00 kb", SizeFormatter.formatSize((1 << 20) - 1));
    }

    @Test
    public void megabytesFromOneMebibyte() {
        assertEquals("1.0 mb", SizeFormatter.formatSize(1 << 20));
        assertEquals("2.5 mb", SizeFormatter.formatSize(5L << 19));
    }
}
