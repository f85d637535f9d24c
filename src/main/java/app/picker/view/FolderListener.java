/*
 * Callbacks for opening a folder by path and name, and for images picked from a photo grid.
 */
package app.picker.view;

import java.util.ArrayList;

public
interface FolderListener {
    void onFolderSelected(String path, String name);

    void onImagesSelected(PhotoHolder holder, int position, ArrayList<MediaItem> items);

}
