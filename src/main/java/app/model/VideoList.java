/*
 * Gson wrapper for a JSON object whose "videos" array becomes an ArrayList of VideoFormat; the
 * list stays null if the key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An object containing a list of videos
 */
public class VideoList implements Serializable {


    @SerializedName("videos")
    public ArrayList<VideoFormat> videos;

    public ArrayList<VideoFormat> getVideos() {
        return  videos;
    }

    public void setVideos(ArrayList<VideoFormat> videos) {
        this.videos = videos;
    }
}
