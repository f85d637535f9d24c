package app.picker.view;

import java.util.ArrayList;

/**
 * Receives taps from the folder list and the photo grid. onFolderSelected gets the folder path and
 * its name.
 */
public
interface FolderListener {
    void onFolderSelected(String str, String name);

    void onImagesSelected(PhotoHolder item, int i, ArrayList<MediaItem> items);

}
