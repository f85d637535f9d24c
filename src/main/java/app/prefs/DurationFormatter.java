package app.prefs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.VideoEntry;
import app.model.VideoGroup;
import app.util.SizeFormatter;

/**
 * Small helpers shared by the screens: the promo link, the device's videos, durations and
 * sharing.
 */
public class DurationFormatter {

    /** Folder -> video list extras: the folder's name, and its videos as JSON. */
    public static final String EXTRA_FOLDER_NAME = "folder_name";
    public static final String EXTRA_VIDEO_LIST = "video_list";

    /**
     * Opens the promo (Qureka) link that the remote config stored in AppPrefs, in whatever app
     * views it. Nothing happens when no app can.
     */
    public static void openQureka(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getLink())));
        } catch (ActivityNotFoundException e) {
            // no browser, or no link stored yet
        }
    }

    /**
     * Every video on the device, from MediaStore, newest first. The screens read the thumbnail
     * from format, the size from dateAdded, the date from thumbnail and the resolution from
     * sourceUrl, so each entry carries those values there.
     */
    public static List<VideoEntry> getAllVideos(Context context) {
        List<VideoEntry> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(6);
                long size = cursor.getLong(4);
                String resolution = cursor.getString(5);
                String date = DateFormat.getDateInstance().format(new Date(cursor.getLong(7) * 1000));
                videos.add(new VideoEntry(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),
                        getFormat(path), (int) size, resolution, path, path, resolution, date, SizeFormatter.formatSize(size)));
            }
        }
        return videos;
    }

    /** The device's videos grouped by folder: name, count, the newest video as cover. */
    public static List<VideoGroup> loadVideoGroups(Context context) {
        Map<String, List<VideoEntry>> folders = new LinkedHashMap<>();
        for (VideoEntry video : getAllVideos(context)) {
            String folder = new File(video.getPath()).getParent();
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<>());
            }
            folders.get(folder).add(video);
        }
        List<VideoGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<VideoEntry>> folder : folders.entrySet()) {
            List<VideoEntry> videos = folder.getValue();
            groups.add(new VideoGroup(groups.size(), new File(folder.getKey()).getName(), videos.size(),
                    folder.getKey(), videos.get(0).getPath(), videos));
        }
        return groups;
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The file's format, by its extension (MP4, MKV, ...). */
    public static String getFormat(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toUpperCase(Locale.US);
    }

    /** Offers the video to the apps that can send it on. */
    public static void shareFile(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
