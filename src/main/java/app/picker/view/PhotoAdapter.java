/*
 * Shows one folder's pictures as a grid of centre-cropped Glide thumbnails. Tapping a cell passes
 * the holder, its position at tap time and this adapter's own list to the FolderListener, which
 * decides what to open. The rows read the list passed to the constructor, so the owner must notify
 * the adapter after it changes that list.
 */
package app.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;

/**
 * The photo grid of one folder. A tapped photo goes to FolderListener.onImagesSelected with its
 * position and the whole list.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

    public ArrayList<MediaItem> items;
    public Context context;
    public FolderListener listener;

    public PhotoAdapter(ArrayList<MediaItem> items, Context context, FolderListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
        MediaItem item = items.get(position);
        Glide.with(context).load(item.getImagePath()).apply(new RequestOptions().centerCrop()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind, so it stays
                // right after rows move; it is RecyclerView.NO_POSITION (-1) while a layout is
                // pending.
                listener.onImagesSelected(holder, holder.getAdapterPosition(), items);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
