/*
 * Groups videos under one id with a name, path, link, a count and the list of entries. The count
 * is stored on its own and never derived from the list, so the two can differ unless callers keep
 * them in step. As in VideoEntry, equality and hash code use only id.
 */
package app.model;

import androidx.annotation.Nullable;

import java.util.List;

public class VideoGroup {

    public int id, count;
    public String name, path, link;
    public List<VideoEntry> videos;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getVideos.
     */
    public VideoGroup(int id, String name, int count, String path, String link, List<VideoEntry> videoEntries) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.link = link;
        this.videos = videoEntries;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getLink() {
        return link;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof VideoGroup)) {
            return false;
        }
        final  VideoGroup entry = (VideoGroup)obj;
        return id == entry.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }


    public List<VideoEntry> getVideos() {
        return videos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideos(List<VideoEntry> videos) {
        this.videos = videos;
    }
}
