/*
 * Gson model for a media listing. It holds a list of items, each with optional video versions,
 * optional carousel children and optional image versions, all reducing to URL strings. Every list
 * and nested object starts null and stays null when its key is absent. Readers must therefore
 * null-check each level before descending, for example items → imageVersions → candidates → url.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaResponse {

    @SerializedName("items")
    @Expose
    public List<MediaItem> items = null;

    public class MediaItem {

        @SerializedName("product_type")
        public String productType;
        @SerializedName("video_versions")
        @Expose
        public List<MediaVersion> videoVersions = null;
        @SerializedName("carousel_media")
        @Expose
        public List<ImageContainer> carouselMedia = null;
        @SerializedName("image_versions2")
        @Expose
        public ImageVersions imageVersions = null;
    }

    public class MediaVersion {

        @SerializedName("type")
        @Expose
        public Integer type;
        @SerializedName("width")
        @Expose
        public Integer width;
        @SerializedName("height")
        @Expose
        public Integer height;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("url")
        @Expose
        public String url;
    }

    public class ImageContainer {
        @SerializedName("image_versions2")
        @Expose
        public ImageVersions imageVersions = null;
    }

    public class ImageVersions {
        @SerializedName("candidates")
        @Expose
        public List<Candidate> candidates = null;
    }

    public class Candidate {
        @SerializedName("url")
        public String url;
    }
}
