/*
 * Serializable Gson holder for the object under "shortcode_media": a display URL, sized image
 * variants, an optional video URL, an accessibility caption and a video flag. The key
 * "edge_sidecar_to_children" fills edgeSidecar with an EdgeList. Each edge there wraps an
 * EdgeMedia carrying the same URL fields, so child items are reached through
 * edgeSidecar.edges[i].node.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShortcodeMedia implements Serializable {
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("display_url")
    public String displayUrl;
    @SerializedName("display_resources")
    public List<ImageConfig> displayResources;
    /**
     * Null when the JSON has no "edge_sidecar_to_children" key; check it before walking the child
     * list.
     */
    @SerializedName("edge_sidecar_to_children")
    public EdgeList edgeSidecar;
    @SerializedName("accessibility_caption")
    public String accessibilityCaption;
    /**
     * A missing is_video key reads as false.
     */
    @SerializedName("is_video")
    public boolean isVideo;

    public void setDisplayResources(List<ImageConfig> list) {
        this.displayResources = list;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getDisplayUrl() {
        return this.displayUrl;
    }

    public EdgeList getEdgeSidecar() {
        return this.edgeSidecar;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public List<ImageConfig> getDisplayResources() {
        return this.displayResources;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setEdgeSidecar(EdgeList edgeList) {
        this.edgeSidecar = edgeList;
    }

    public String getAccessibilityCaption() {
        return this.accessibilityCaption;
    }

    public void setAccessibilityCaption(String accessibilityCaption) {
        this.accessibilityCaption = accessibilityCaption;
    }
}
