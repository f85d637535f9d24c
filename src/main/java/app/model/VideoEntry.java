/*
 * Describes one stored video with a numeric id, duration and size, plus text fields for name,
 * path, thumbnail, resolution, format, source, date and extension. Identity rests only on id,
 * because equals compares ids and hashCode returns the id. So two entries with the same id but
 * different paths count as the same item in lists and hash sets.
 */
package app.model;

import androidx.annotation.Nullable;

public class VideoEntry {

    public int id, duration, size;
    public String title, fileName, path, thumbnail, resolution, format, sourceUrl, dateAdded, extension;

    /**
     * The no-arg constructor leaves every int at 0 and every String null, and callers fill the
     * fields through setters.
     */
    public VideoEntry() {

    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExtension(String extension) {
        this.extension =extension;
    }

    public String getExtension() {
        return extension;
    }


    /**
     * Anything that is not a VideoEntry, including null, is unequal because instanceof is false
     * for null. Otherwise only ids are compared, so entry 7 "a.mp4" equals entry 7 "b.mp4".
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof VideoEntry)) {
            return false;
        }
        final VideoEntry entry = (VideoEntry)obj;
        return id == entry.getId();
    }

    /**
     * Returns id directly, which matches equals, since equal ids always give equal hash codes.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    /**
     * The argument order differs from the field order: duration comes before fileName and
     * extension before size. Swapping two int or two String arguments still compiles.
     */
    public VideoEntry(int id, String title, int duration, String fileName, String extension, int size, String resolution, String format, String path, String sourceUrl, String thumbnail, String dateAdded) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.fileName = fileName;
        this.extension = extension;
        this.size = size;
        this.resolution = resolution;
        this.format = format;
        this.path = path;
        this.sourceUrl = sourceUrl;
        this.thumbnail = thumbnail;
        this.dateAdded = dateAdded;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public int getSize() {
        return size;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
