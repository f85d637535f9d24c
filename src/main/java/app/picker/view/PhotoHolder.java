/*
 * Holds one photo grid cell and looks up its image view and select_item view once at creation.
 * FolderListener.onImagesSelected receives this holder together with the chosen position.
 */
package app.picker.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

public class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView selectItem;

    public PhotoHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image);
        selectItem = itemView.findViewById(com.valmelin.hdvideoplayer.allvideodownloader.R.id.select_item);
    }
}
