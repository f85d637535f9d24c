/*
 * Mutable record of one image folder: its path, display name, cover image location and the number
 * of images counted in it. The count starts at 0 and incrementCount adds one per call, so three
 * calls on a new item give 3, while setCount overwrites it.
 */
package app.picker.view;

public
class FolderItem {
    public String coverUrl;
    public String name;
    public String path;
    public int    count = 0;


    public FolderItem() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public void incrementCount() {
        this.count++;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public FolderItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
