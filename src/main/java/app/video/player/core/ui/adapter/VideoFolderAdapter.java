/*
 * Lists video folders with native ad rows mixed in as null entries. allItems holds the full list
 * from the constructor or updateList, and items holds what the rows show, which a filter can
 * replace. Binding picks the folder layout or the ad layout for each row, and ad rows hand their
 * slot views to AdHelper.loadNative. A tap casts the context to OnItemsLoadedListener, so the
 * context must implement it.
 */
package app.video.player.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

import app.model.VideoGroup;
import app.prefs.AdHelper;
import util.callback.OnItemsLoadedListener;

/**
 * The video folders: cover, name and count; a null entry is a native ad slot. Filtering keeps the
 * folders whose name holds the query. A tapped folder goes to the context, an
 * OnItemsLoadedListener, with the list shown and its position.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderHolder> implements Filterable {
    public Context context;
    /**
     * allItems is the source for every filter pass. Both fields point to the same list until a
     * filter publishes its results.
     */
    public List<VideoGroup> allItems;
    public List<VideoGroup> items;

    public VideoFolderAdapter(Context context, List<VideoGroup> items) {
        this.context = context;
        this.items = items;
        allItems = items;
    }

    /**
     * Resets both fields, so any active filter's result is dropped and the full list shows again.
     */
    public void updateList(List<VideoGroup> items) {
        this.items = items;
        allItems = items;
        notifyDataSetChanged();
    }

    /**
     * The count includes the null ad rows, the same as getItemCount.
     */
    public int getDataCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.adapter_video_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        VideoGroup folder = items.get(position);
        // Both visibilities are set on every bind because holders are recycled. A holder last used
        // as an ad row would otherwise keep its ad layout over a folder row.
        holder.detailLayout.setVisibility(folder == null ? View.GONE : View.VISIBLE);
        holder.adsLayout.setVisibility(folder == null ? View.VISIBLE : View.GONE);
        if (folder == null) {
            // The position becomes the key of the ad view in AdHelper.adViews. If no ad comes,
            // AdHelper hides adsLayout.
            AdHelper.loadNative(context, holder.adContainer, holder.nativeAdsLayout, holder.adsLayout, position, false);
            return;
        }
        holder.nameText.setText(folder.getName());
        holder.countText.setText(folder.getCount() + " videos");
        Glide.with(context).load(folder.getLink()).into(holder.cover);
        // The listener gets items as it stands at tap time, which is the filtered list while a
        // filter is active. The index is therefore a position in that list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnItemsLoadedListener) context).onItemsLoaded(items, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<VideoGroup> found = new ArrayList<>();
                for (VideoGroup folder : allItems) {
                    // Ad rows are skipped, so results never contain ads. The match is a
                    // case-insensitive substring, so "cam" keeps "Camera". An empty query keeps
                    // every folder but none of the ad rows.
                    if (folder != null && folder.getName().toLowerCase().contains(query.toString().toLowerCase())) {
                        found.add(folder);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Only items is replaced, so the next query filters the full list again rather
                // than the last result.
                items = (List<VideoGroup>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every view once, when the holder is created. Folder rows and ad rows use the same
     * inflated layout.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        public LinearLayout detailLayout;
        public ImageView cover;
        public TextView nameText;
        public TextView countText;
        public LinearLayout adsLayout;
        public LinearLayout nativeAdsLayout;
        public LinearLayout adContainer;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            cover = itemView.findViewById(R.id.iv_folder);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            countText = itemView.findViewById(R.id.tv_video_count);
            adsLayout = itemView.findViewById(R.id.ll_ads);
            nativeAdsLayout = itemView.findViewById(R.id.lnr_ads);
            adContainer = itemView.findViewById(R.id.ll_nativeadfullview);
        }
    }
}
