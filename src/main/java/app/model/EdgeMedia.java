/*
 * Serializable Gson holder for one media item inside an edge: a display URL, a list of sized image
 * variants, an optional video URL and a video flag. Missing keys leave the URLs and the list null.
 * A missing is_video key reads as false, which makes the item look like an image.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeMedia implements Serializable {
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("display_url")
    public String displayUrl;
    @SerializedName("display_resources")
    public List<ImageConfig> displayResources;
    @SerializedName("is_video")
    public boolean isVideo;

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getDisplayUrl() {
        return this.displayUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public List<ImageConfig> getDisplayResources() {
        return this.displayResources;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDisplayResources(List<ImageConfig> list) {
        this.displayResources = list;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
