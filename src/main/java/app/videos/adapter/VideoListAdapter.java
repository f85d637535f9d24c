/*
 * Lists video entries in a RecyclerView, where a null entry marks a slot that shows a native ad
 * instead of video details. items is the list shown and allItems is the unfiltered list; the
 * filter builds a title-matched sublist from allItems and swaps it in. The context must implement
 * both listener interfaces. Tapping a row hands the shown list and index to one listener, and a
 * confirmed deletion reports the removed entry to the other. Ad views are cached per adapter
 * position in AdHelper.adViews and reused across binds.
 */
package app.videos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import util.callback.OnItemSelectedListener;
import util.callback.OnListLoadedListener;
import app.model.VideoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements Filterable {
    public Context context;
    public OnListLoadedListener clickListener;
    public Animation animation;
    /**
     * Until a filter result is published, items and allItems are the same list object, so removing
     * from items also removes from allItems. Once a filtered list is shown, removals change only
     * that copy.
     */
    public List<VideoEntry> allItems;
    public List<VideoEntry> items;
    public OnItemSelectedListener deleteListener;

    public VideoListAdapter(Context context, List<VideoEntry> videoEntryList) {
        this.context = context;
        this.items = videoEntryList;
        allItems = videoEntryList;
        // Both casts throw ClassCastException when the context does not implement the interface.
        this.clickListener = (OnListLoadedListener) context;

        deleteListener = (OnItemSelectedListener) context;

    }

    private void showDeleteDialog(final int pos) {
        try {

            // Any exception while building the dialog, such as a context that is not an Activity,
            // is caught below and only printed, so no dialog appears.
            final Dialog dialog = new Dialog((Activity) context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
            }

            dialog.setContentView(R.layout.new_dialog_junk_cancel);

            // With cancelling and outside taps disabled, only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.findViewById(R.id.dialog_img).setVisibility(View.GONE);

            TextView titleText = dialog.findViewById(R.id.dialog_title);
            titleText.setText("Delete Video");

            TextView messageText = dialog.findViewById(R.id.dialog_msg);
            messageText.setText("Are you sure you want to delete video?");

            dialog.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pos is fixed when the dialog is built and indexes items as it stands at tap
                    // time.
                    if (deleteVideoFile(context, new File(items.get(pos).getPath()))) {
                        Toast.makeText(context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
                        // The listener gets the entry before it is removed from the list; a failed
                        // delete leaves the list unchanged.
                        deleteListener.onItemSelected(items.get(pos));
                        items.remove(pos);
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_videolist, parent, false));

    }


    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        // A null entry is an ad slot, so the row swaps its detail layout for the ad layout.
        if (items.get(position) != null) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.adsLayout.setVisibility(View.GONE);
            holder.nameText.setText(items.get(position).getTitle());
            holder.durationText.setText(DurationFormatter.formatDuration(items.get(position).getDuration()));
            // The size line shows getDateAdded followed by getThumbnail in parentheses.
            String filesize = items.get(position).getDateAdded() + " (" + items.get(position).getThumbnail() + ")";
            holder.sizeText.setText("Size: " + filesize);

            // The thumbnail loads from getFormat, and the gray color fills in while it loads and
            // when it fails.
            Glide.with(context)
                    .load(items.get(position).getFormat())
                    .apply(new RequestOptions().placeholder(R.color.graayyy))
                    .error(R.color.graayyy)
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the list currently shown, which is the filtered one after a
                    // search, together with the index in that list.
                    clickListener.onListLoaded(items, position);
                }
            });
        } else {

            holder.detailLayout.setVisibility(View.GONE);
            holder.adsLayout.setVisibility(View.VISIBLE);
            // With no cached ad for this position, AdHelper.loadNative fills the holder's
            // containers.
            if (AdHelper.adViews.get(position) == null) {
                if (position == 0) {
                    AdHelper.loadNative(context, holder.adContainer, holder.nativeAdsLayout, holder.adsLayout, position, false);
                } else {
                    AdHelper.loadNative(context, holder.adContainer, holder.nativeAdsLayout, holder.adsLayout, position, false);
                }
            } else if (AdHelper.adViews.get(position) != null) {
                // A view can have only one parent, and adding one that still has a parent throws
                // IllegalStateException. The cached ad is therefore first detached from the row it
                // was last shown in.
                ViewParent viewParent = AdHelper.adViews.get(position).getParent();
                if (viewParent != null) {
                    ((ViewGroup) AdHelper.adViews.get(position).getParent())
                            .removeView(AdHelper.adViews.get(position));
                }
                // Clears the container so ads do not pile up when a holder is rebound, then shows
                // the cached ad in place of the native ad placeholder layout.
                holder.adContainer.removeAllViews();
                holder.nativeAdsLayout.setVisibility(View.GONE);
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adContainer.addView(AdHelper.adViews.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad slots.
        return items.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<VideoEntry> found;
                // An empty query restores the full list; otherwise the match is a case-insensitive
                // substring match on the title, which skips the ad slots. A null title throws here.
                if (charString.isEmpty()) {

                    // performFiltering runs off the main thread, so items is only swapped in
                    // publishResults.
                    found = allItems;
                } else {

                    List<VideoEntry> filteredList = new ArrayList<>();

                    for (VideoEntry item : allItems) {

                        // Example: the query "Cat" keeps an entry titled "my cat clip".
                        if (item != null && item.getTitle().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(item);
                        }
                    }

                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The cast requires an ArrayList. If allItems is another List type, the
                    // exception is caught before items changes, so the old list stays shown.
                    items = (ArrayList<VideoEntry>) filterResults.values;
                    int size = items.size();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Deletes the MediaStore rows whose _data column equals the file's absolute path in the
     * external files collection, and retries once if the file is still there. The result reflects
     * whether the file is gone from disk, not how many rows were deleted, so a path that never
     * existed also returns true.
     */
    public static boolean deleteVideoFile(Context context, File file) {
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(contentUri, "_data=?", selectionArgs);

        if (file.exists()) {
            contentResolver.delete(contentUri, "_data=?", selectionArgs);
        }
        return !file.exists();
    }

    private void bindEmpty(VideoViewHolder holder, int pos) {

    }

    /**
     * Each row layout holds both the video detail layout and the ad layouts, and onBindViewHolder
     * shows one and hides the other.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView nameText;
        public TextView sizeText;
        public TextView durationText;
        public LinearLayout detailLayout;
        public LinearLayout adsLayout;
        public LinearLayout nativeAdsLayout;
        public LinearLayout adContainer;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_video);
            durationText = itemView.findViewById(R.id.tv_duration);
            nameText = itemView.findViewById(R.id.tv_name);
            sizeText = itemView.findViewById(R.id.tv_size);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            adsLayout = itemView.findViewById(R.id.ll_ads);
            nativeAdsLayout = itemView.findViewById(R.id.lnr_ads);
            adContainer = itemView.findViewById(R.id.ll_nativeadfullview);
        }
    }
}
