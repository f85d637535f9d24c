/*
 * Shows a strip of MediaItem thumbnails in which selected items appear clear and the rest are
 * dimmed by a dark overlay. Tapping a thumbnail marks its item selected, rebinds every row so the
 * overlays update, and then reports the position to the IndexSelectedListener. Only the tapped
 * item's flag is set here, so items tapped earlier keep their clear look within this adapter.
 */
package app.picker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public
class IndicatorAdapter extends RecyclerView.Adapter<IndicatorHolder> {


    public ArrayList<MediaItem> items;
    public Context              context;
    public final IndexSelectedListener listener;

    public
    IndicatorAdapter(ArrayList<MediaItem> items, Context context, IndexSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public
    IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new IndicatorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.indicator_holder,
                parent,
                false));
    }

    @Override
    public
    void onBindViewHolder(@NonNull IndicatorHolder holder, final int position) {
        final MediaItem item = items.get(position);
        Boolean isActive = item.getSelected();
        // The colours are #AARRGGBB: fully transparent for selected items, and black at alpha 0x8c
        // (140 of 255, about 55%) for the rest.
        holder.activeImage.setBackgroundColor(Color.parseColor(isActive ? "#00000000" : "#8c000000"));
        Glide.with(context).load(item.getImagePath()).apply(new RequestOptions().centerCrop()).into(holder.imageIndicator);
        holder.imageIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View view) {
                item.setSelected(true);
                notifyDataSetChanged();
                // The position reported is the one captured when this row was last bound.
                listener.onPositionSelected(position);
            }


        });

    }

    @Override
    public
    int getItemCount() {
        return items.size();
    }
}
