/*
 * Gson-mapped description of one video option: source, type, url, text and thumb strings, plus
 * bitrate, duration and size ints, each tied to a JSON key by @SerializedName. It is Serializable,
 * so instances can go through Java serialization, and VideoList carries a list of them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An object containing all video options - bitrate, size, thumbnail etc.
 */
public class VideoFormat implements Serializable {
    @SerializedName("source")
    public String source;
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;
    /**
     * If a JSON key is absent, Gson leaves bitrate, duration or size at the default 0, so a 0 can
     * mean missing rather than measured.
     */
    @SerializedName("bitrate")
    public int bitrate;
    @SerializedName("duration")
    public int duration;
    @SerializedName("size")
    public int size;
    @SerializedName("text")
    public String text;
    @SerializedName("thumb")
    public String thumb;

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
