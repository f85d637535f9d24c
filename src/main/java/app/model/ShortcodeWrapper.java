/*
 * Serializable middle layer between GraphQlResponse and ShortcodeMedia. The full path is
 * graphql.shortcode_media, and each step may be null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortcodeWrapper implements Serializable {
    @SerializedName("shortcode_media")
    public ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return this.shortcodeMedia;
    }

    public void setShortcodeMedia(ShortcodeMedia shortcodeMedia) {
        this.shortcodeMedia = shortcodeMedia;
    }
}
