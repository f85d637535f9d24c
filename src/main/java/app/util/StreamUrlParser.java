/*
 * Pulls the quoted URL that follows an "hd_src:" or "sd_src:" marker, or returns null when the
 * marker is absent or the value is the literal null.
 */
package app.util;

public class StreamUrlParser {

    public static String extractHdUrl(String streamUrl) {
        if (streamUrl.contains("hd_src")) {
            String extracted = streamUrl.split("hd_src:")[1];
            return extractQuoted(extracted);
        }
        return null;
    }

    public static String extractSdUrl(String streamUrl) {
        if (streamUrl.contains("sd_src")) {
            String extracted = streamUrl.split("sd_src:")[1];
            return extractQuoted(extracted);
        }
        return null;
    }

    public static String extractQuoted(String fragment) {
        if (fragment.startsWith("null")) {
            return null;
        } else {
            // Skips the opening quote and stops at the next double quote, so a fragment reading
            // "abc",x gives abc.
            return fragment.substring(1, fragment.indexOf("\"", 1));
        }
    }

}
