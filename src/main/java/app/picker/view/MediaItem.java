package app.picker.view;

import java.io.Serializable;

/**
 * One picture of a folder: its path (what Glide loads in the grid, the pager and the thumbnail
 * strip) and whether it is the selected one in the picture browser.
 */
public class MediaItem implements Serializable {
    public String imagePath;
    public boolean selected;

    public MediaItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
