/*
 * Single-method callback that delivers a File together with an int slot.
 */
package util.callback;

import java.io.File;

public interface OnFileReadyListener {
    void onFileReady(int slot, File file);
}
