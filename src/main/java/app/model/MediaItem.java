/*
 * Bundles a title, artist, description and Android Uri for one playable item; the constructor sets
 * all four, and the getters and setters read or replace them directly.
 */
package app.model;

import android.net.Uri;

public class MediaItem {

    public String title, artist, description;
    public Uri uri;

    /**
     * The Uri is the second argument, between title and artist, which is not the order the fields
     * are declared in.
     */
    public MediaItem(String title, Uri uri, String artist, String description) {
        this.title = title;
        this.uri = uri;
        this.artist = artist;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
