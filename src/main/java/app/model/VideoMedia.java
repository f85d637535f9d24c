package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An object containing all the media information of an user
 */
public class VideoMedia implements Serializable {
    /**
     * Fields are bound by JSON key; the key spelling, including "videowithoutWaterMark", must
     * match the response exactly.
     */
    @SerializedName("userdetail")
    public String userDetail;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("mainvideo")
    public String mainVideo;
    /**
     * Holds a separate address from mainVideo; callers choose between the two.
     */
    @SerializedName("videowithoutWaterMark")
    public String videoWithoutWaterMark;

    /**
     * The getters return the stored string as is, so each may be null when its key was absent.
     */
    public String getMainVideo() {
        return this.mainVideo;
    }

    public String getVideoWithoutWaterMark() {
        return this.videoWithoutWaterMark;
    }

    /**
     * The thumbnail
     *
     * @return The thumbnail
     */

    public String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Sets the thumbnail
     *
     * @param thumbnail The thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The user detail
     *
     * @return The userDetail
     */
    public String getUserDetail() {
        return this.userDetail;
    }

    /**
     * Sets the user detail
     *
     * @param userDetail The userDetail
     */
    public void setUserDetail(String userDetail) {
        this.userDetail = userDetail;
    }


    public void setMainVideo(String mainVideo) {
        this.mainVideo = mainVideo;
    }

    public void setVideoWithoutWaterMark(String videoWithoutWaterMark) {
        this.videoWithoutWaterMark = videoWithoutWaterMark;
    }

}
