package app.picker.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.R;

import androidx.annotation.NonNull;

/**
 * Holds one photo cell: the thumbnail and the selection mark drawn over it.
 */
public class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView selectItem;

    public PhotoHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image);
        // This id comes from a different R class than the image id above, so both layouts must
        // define their ids.
        selectItem = itemView.findViewById(com.valmelin.hdvideoplayer.allvideodownloader.R.id.select_item);
    }
}
