/*
 * Single-method callback that passes one VideoEntry to the implementer through onItemSelected.
 */
package util.callback;

import app.model.VideoEntry;

public interface OnItemSelectedListener {

    void onItemSelected(VideoEntry item);
}
