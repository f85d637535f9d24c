/*
 * RecyclerView adapter that shows the playing queue and lets the user play, remove or delete
 * queued videos. Tapping a row sets PlayerManager's current video and asks the service to play it
 * from the start. Removing a row writes the list back into PlayerManager.queue. updateItems
 * replaces the contents and signals a full remove followed by an insert. deleteVideo confirms with
 * a dialog and deletes the file, then closes the activity if the queue is empty or refreshes the
 * list if not.
 */
package app.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import app.prefs.DurationFormatter;
import app.model.VideoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class PlayingQueueAdapter extends RecyclerView.Adapter<PlayingQueueAdapter.VideoViewHolder> {

    public ArrayList<VideoEntry> items = new ArrayList<>();
    public Activity activity;

    public PlayingQueueAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {

        // video and position are captured when the row is bound; the click handlers below use these
        // values, not the row's later position.
        final VideoEntry video = items.get(position);

        holder.titleText.setText(video.getTitle());
        holder.durationText.setText(DurationFormatter.formatDuration(video.getDuration()));

        Glide.with(activity.getApplicationContext())
                .load(video.getPath())
                .into(holder.thumbnailView);

        holder.pathText.setText(video.getPath());

        holder.rootView.setOnClickListener((v) -> {
            PlayerManager.getInstance().currentVideo = video;
            // service is used without a null check, so a service must be attached before any row
            // is tapped.
            PlayerManager.getInstance().service.playCurrent(0L, false);
        });

        holder.removeButton.setOnClickListener((v) -> {
                    // The last remaining item cannot be removed; the user gets a toast instead.
                    if (items.size() == 1) {
                        Toast.makeText(activity, "Can't remove all video from queue!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    items.remove(position);
                    // PlayerManager.queue now shares this adapter's list object, so later edits to
                    // items also change the queue.
                    PlayerManager.getInstance().queue = items;
                    // updateItems copies its argument before clearing, so passing items itself
                    // keeps the contents and triggers a full redraw.
                    updateItems(items);
                }

        );
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the item's root element are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_playing, null);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView thumbnailView;
        public TextView titleText;
        public TextView durationText;
        public TextView pathText;
        public MaterialIconView removeButton;

        public VideoViewHolder(View v) {
            super(v);
            rootView = v;
            pathText = v.findViewById(R.id.txtVideoPath);
            titleText = v.findViewById(R.id.txtVideoTitle);
            thumbnailView = v.findViewById(R.id.imageView);
            durationText = v.findViewById(R.id.txtVideoDuration);
            removeButton = v.findViewById(R.id.btn_remove_to_playingList);
        }
    }

    /**
     * The path scan only decides whether remove is called; the removal itself uses
     * VideoEntry.equals, which matches on id, not on path. Returns true when the queue is empty
     * afterwards, telling the caller to close. Otherwise it moves playback to the next item and
     * returns false.
     */
    private boolean removeItem(VideoEntry target) {
        // Find a queued video with the same path
        boolean found = false;
        for (VideoEntry video : items) {
            if (target.getPath().equals(video.getPath())) {
                found = true;
                break;
            }
        }

        if (found) {
            items.remove(target);
        }
        // PlayerManager gets a fresh copy here, unlike the remove button, which shares the same
        // list.
        PlayerManager.getInstance().queue = new ArrayList<>(items);
        if (items.size() == 0) {
            return true;
        } else {
            PlayerManager.getInstance().playNext();
        }
        return false;
    }

    /**
     * Example: with 3 items and a new list of 2, listeners get remove(0,3) and then insert(0,2).
     * Starting from empty, only insert(0,2) is sent.
     */
    public void updateItems(List<VideoEntry> items) {
        // Prevent null, just clear current items
        if (items == null) {
            items = new ArrayList<>();
        }
        final List<VideoEntry> newList = new ArrayList<>(items);

        int prevSize = this.items.size();

        if (prevSize != 0) {
            this.items.clear();
            this.items.addAll(newList);
            notifyItemRangeRemoved(0, prevSize);
            notifyItemRangeInserted(0, newList.size());
        } else {
            this.items.addAll(newList);
            notifyItemRangeInserted(0, newList.size());
        }


    }

    /**
     * Nothing happens if the file is missing or the delete fails. Only a successful delete sets
     * libraryChanged and updates the queue.
     */
    public void deleteVideo(final VideoEntry entry) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete_video))
                .content(activity.getString(R.string.confirm) + " " + entry.getTitle() + " ?")
                .positiveText(activity.getString(R.string.confirm_delete))
                .negativeText(activity.getString(R.string.confirm_cancel))
                .onPositive((dialog, which) -> {
                    File file = new File(entry.getPath());
                    if (file.exists()) {
                        if (file.delete()) {
                            PlayerManager.getInstance().libraryChanged = true;
                            // An empty queue finishes the host activity; otherwise the list is
                            // redrawn from items.
                            if (removeItem(entry)) {
                                activity.finish();
                            } else {
                                updateItems(items);
                            }
                        }
                    }

                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

}
