/*
 * Turns a byte count into a short text with a b, kb, mb or gb suffix, choosing the unit by powers
 * of two. The scaled value keeps Java's own digits when it has at most two decimals; otherwise
 * DecimalFormat rounds it to two.
 */
package app.util;

import java.math.BigInteger;
import java.text.DecimalFormat;

public class SizeFormatter {

    public static String formatSize(long bytes) {
        // Kept for anything below 1024, including zero and negative counts; for example, 512 gives
        // "512 b".
        String returnValue = bytes + " b";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        double res = bytes;
        // 2^10
        if (bytes >= BigInteger.ONE.shiftLeft(10).longValue() && bytes < BigInteger.ONE.shiftLeft(20).longValue()) {
            res = bytes / 1024.0;

            String resStr = res + "";
            if (resStr.contains(".")) {
                String decimals = resStr.substring(resStr.indexOf(".") + 1);
                // Example: 1536 bytes gives 1.5, with one decimal, so the result is "1.5 kb"; 1500
                // bytes gives 1.46484375, which is formatted to "1.46 kb".
                if (decimals.length() > 2) {
                    resStr = decimalFormat.format(res);
                }
            }
            returnValue = resStr + " kb";

            // Byte to kb converted.
            // 2^20
        } else if (bytes >= BigInteger.ONE.shiftLeft(20).longValue() && bytes < BigInteger.ONE.shiftLeft(30).longValue()) {
            res = bytes / 1048576.0;
            String resStr = res + "";
            if (resStr.contains(".")) {
                String decimals = resStr.substring(resStr.indexOf(".") + 1);
                if (decimals.length() > 2) {
                    resStr = decimalFormat.format(res);
                }
            }
            returnValue = resStr + " mb";

            // kb to mb conversion done.
            // 2^30
        } else if (bytes >= BigInteger.ONE.shiftLeft(30).longValue() && bytes <= Long.MAX_VALUE) {
            res = bytes / 1073741824.0;
            String resStr = res + "";
            if (resStr.contains(".")) {
                String decimals = resStr.substring(resStr.indexOf(".") + 1);
                if (decimals.length() > 2) {
                    resStr = decimalFormat.format(res);
                }
            }
            returnValue = resStr + " gb";

            // mb to gb conversion completed.
        }
        return returnValue;
    }
}
