/*
 * Checks that StreamUrlParser pulls the quoted links after hd_src: and sd_src: out of page text,
 * each on its own. It must return null for a key that is missing, for a key set to null, and for a
 * page with neither key.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StreamUrlParserTest {

    @Test
    public void pageWithBothLinksGivesEach() {
        String page = "<script>{hd_src:\"https://video.example/hd.mp4\",sd_src:\"https://video.example/sd.mp4\"}</script>";
        assertEquals("https://video.example/hd.mp4", StreamUrlParser.extractHdUrl(page));
        assertEquals("https://video.example/sd.mp4", StreamUrlParser.extractSdUrl(page));
    }

    @Test
    public void pageWithOneLinkGivesNullForTheOther() {
        // hd_src:null has no quoted value, so extractHdUrl must give null even though the key is
        // present. The HD-only page has no sd_src at all.
        String sdOnly = "{hd_src:null,sd_src:\"https://video.example/sd.mp4\"}";
        assertNull(StreamUrlParser.extractHdUrl(sdOnly));
        assertEquals("https://video.example/sd.mp4", StreamUrlParser.extractSdUrl(sdOnly));

        String hdOnly = "{hd_src:\"https://video.example/hd.mp4\"}";
        assertEquals("https://video.example/hd.mp4", StreamUrlParser.extractHdUrl(hdOnly));
        assertNull(StreamUrlParser.extractSdUrl(hdOnly));
    }

    @Test
    public void pageWithoutLinksGivesNull() {
        String page = "<html><body>no video here</body></html>";
        assertNull(StreamUrlParser.extractHdUrl(page));
        assertNull(StreamUrlParser.extractSdUrl(page));
    }
}
