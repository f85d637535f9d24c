/*
 * Tests the video library and player. Videos come from FakeMediaStore, a content provider
 * registered under the media authority and filled with three tiny WAV files across two folders.
 * Tests open the folder list, a folder's video list and PlayVideoActivity through Robolectric.
 * They also drive the PlayerManager from getInstance directly, so setUp resets its service, paused
 * and playWhenReady fields. service() creates a VideoService and registers its binder, so the
 * activities' bindService calls reach that same instance. waitFor sleeps and advances the main
 * looper clock so playback callbacks and posted UI work run.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.valmelin.hdvideoplayer.allvideodownloader.Player.PlayVideoActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService.MediaButtonIntentReceiver;
import com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService.VideoService;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.VideoEntry;
import app.player.PlayerManager;
import app.prefs.DurationFormatter;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Stands in for the host's MediaStore: the videos the test puts in {@link #rows}. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the test and the provider instance that Robolectric creates share one list.
         * Each row follows the order of COLUMNS.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final String[] COLUMNS = {"_id", "title", "duration", "_display_name", "_size", "resolution", "_data", "date_added"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns only the requested columns, in the order the projection asks for them.
            // Selection, arguments and the sort order passed in are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> sorted = new ArrayList<>(rows);
            // Rows come back newest first by date_added, index 7. With dates 300, 200 and 100, the
            // order is a.wav, b.wav, c.wav.
            sorted.sort((a, b) -> Long.compare((long) b[7], (long) a[7]));
            for (Object[] row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is looked up by name in COLUMNS, so every column the
                    // app queries must be listed there.
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A short silent WAV that the player can really play. */
    private static String clip(String folder, String name) throws IOException {
        // 2400 samples at 8000 Hz last 0.3 s, which matches the 300 ms duration given to each
        // media row. The file is a 44-byte header followed by 2400 × 2 = 4800 data bytes.
        int samples = 2400;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus the data bytes. Then come a 16-byte fmt chunk, format 1 (PCM), 1
        // channel, 8000 Hz, a byte rate of 16000 (8000 × 2), block align 2 and 16 bits per sample.
        // The sample bytes stay zero from allocate, so the clip is silent.
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        // Each clip is written under the app's files dir, with folder as its parent directory.
        File file = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file.getPath();
    }

    private static void video(int id, String folder, String name, long dateAdded) throws IOException {
        // The row gives id, title, 300 ms duration, display name, fixed size and resolution, the
        // written clip's path, and the date used for ordering.
        FakeMediaStore.rows.add(new Object[]{id, name, 300, name, 48044L, "1x1", clip(folder, name), dateAdded});
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds: each sleeps 10 ms of real time for the player's own threads and
        // advances the looper clock by 50 ms, so at most 10 s of looper time passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private PlayerManager manager = PlayerManager.getInstance();

    @Before
    public void setUp() throws IOException {
        // The rows are static, so they are cleared before each test refills them.
        FakeMediaStore.rows.clear();
        // Movies holds a.wav, the newest, and c.wav, the oldest; Camera holds b.wav.
        video(1, "Movies", "a.wav", 300);
        video(2, "Camera", "b.wav", 200);
        video(3, "Movies", "c.wav", 100);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        manager.service = null;
        manager.paused = false;
        manager.playWhenReady = true;
    }

    private VideoService service() {
        // After setComponentNameAndServiceForBindService, a bindService for VideoService hands
        // back this service's binder, so activities connect to the instance the test holds.
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VideoService.class), service.onBind(null));
        return service;
    }

    private Intent openFirstFolder() {
        // The folder list must hold two folders. Clicking its first row, Movies, must start the
        // video list.
        VideoFolderListActivity folders = Robolectric.setupActivity(VideoFolderListActivity.class);
        RecyclerView list = folders.findViewById(R.id.rv_folderlist);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        return shadowOf(folders).getNextStartedActivity();
    }

    @Test
    public void foldersListedAndAFolderOpensItsVideos() {
        Intent intent = openFirstFolder();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Movies", intent.getStringExtra(DurationFormatter.EXTRA_FOLDER_NAME));
        // The service is registered before the video list opens, because that screen binds to it.
        service();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView grid = videos.findViewById(R.id.rv_videolist);
        // Only the Movies folder's two videos are listed.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersFoldersByName() throws InterruptedException {
        VideoFolderListActivity folders = Robolectric.setupActivity(VideoFolderListActivity.class);
        folders.findViewById(R.id.lnr_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("cam");
        RecyclerView found = dialog.findViewById(R.id.rv_search_folder);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
    }

    @Test
    public void tapPlaysTheVideoAndOpensThePlayer() throws InterruptedException {
        VideoService service = service();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, openFirstFolder()).setup().get();
        // Opening the list bound the service and stored it in the manager.
        assertEquals(service, manager.service);
        RecyclerView grid = videos.findViewById(R.id.rv_videolist);
        // Row 1 of Movies is c.wav, because a.wav is newer and comes first.
        grid.getChildAt(1).performClick();
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c.wav", manager.currentVideo.getTitle());
        // Started without extras; it must take its title from the manager's current video.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        waitFor(() -> "c.wav".equals(String.valueOf(player.getSupportActionBar().getTitle())));
    }

    @Test
    public void nextAndPreviousWrapAndTheEndAdvances() throws InterruptedException {
        VideoService service = service();
        manager.service = service;
        // All three videos in date order: a, b, c.
        List<VideoEntry> queue = DurationFormatter.getAllVideos(RuntimeEnvironment.getApplication());
        manager.queue = queue;
        manager.currentVideo = queue.get(2);
        // From the last index, next wraps to 0. Previous from 0 wraps back to 2, and previous
        // again steps to 1.
        manager.playNext();
        assertEquals(queue.get(0), manager.currentVideo);
        manager.playPrevious();
        assertEquals(queue.get(2), manager.currentVideo);
        manager.playPrevious();
        assertEquals(queue.get(1), manager.currentVideo);
        // the end moves on to the next video, and with repeat off the queue's end stops there
        waitFor(() -> manager.currentVideo == queue.get(2));
        // Once the player reports the ended state, the current video must still be c.
        waitFor(() -> manager.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        assertEquals(queue.get(2), manager.currentVideo);
    }

    @Test
    public void previousInShuffleStaysInsideAQueueThatShrank() {
        manager.service = service();
        List<VideoEntry> queue = DurationFormatter.getAllVideos(RuntimeEnvironment.getApplication());
        manager.queue = queue;
        manager.currentVideo = queue.get(0);
        // Idling lets the shuffle setting apply while the queue still has three entries.
        manager.getPlayer().setShuffleModeEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The queue shrinks to one entry after shuffle was set up for three. Previous must then
        // choose inside the new queue, which leaves only its single entry.
        manager.queue = new ArrayList<>(queue.subList(0, 1));
        manager.playPrevious();
        assertEquals(queue.get(0), manager.currentVideo);
    }

    @Test
    public void aRefreshShowsFoldersThatCameAfterAnEmptyStart() {
        // Opens with no videos, so the list is hidden. Then the rows come back, libraryChanged is
        // set, and a pause and resume must reload two folders and hide tv_nodata.
        List<Object[]> videos = new ArrayList<>(FakeMediaStore.rows);
        FakeMediaStore.rows.clear();
        ActivityController<VideoFolderListActivity> controller = Robolectric.buildActivity(VideoFolderListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_folderlist);
        assertEquals(View.GONE, list.getVisibility());
        FakeMediaStore.rows.addAll(videos);
        manager.libraryChanged = true;
        controller.pause().resume();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void mediaButtonTogglesPauseAndTheNotificationShowsWhilePlaying() throws InterruptedException {
        VideoService service = service();
        manager.service = service;
        manager.queue = DurationFormatter.getAllVideos(RuntimeEnvironment.getApplication());
        manager.currentVideo = manager.queue.get(0);
        service.playCurrent(0, false);
        // Playing shows a foreground notification with four actions; the test polls until it
        // appears.
        waitFor(() -> {
            Notification shown = shadowOf(service).getLastForegroundNotification();
            return shown != null && shown.actions != null && shown.actions.length == 4;
        });
        assertTrue(service.isPlaying());
        assertTrue(manager.isPlaying());
        // pause stops playback, and togglePause resumes it.
        manager.pause();
        assertFalse(service.isPlaying());
        manager.togglePause();
        assertTrue(service.isPlaying());

        // The receiver does not toggle playback itself. It starts the service with a command
        // intent, which the test takes and delivers to onStartCommand, and that delivery pauses
        // playback.
        new MediaButtonIntentReceiver().onReceive(service, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(command);
        service.onStartCommand(command, 0, 1);
        assertFalse(service.isPlaying());
    }
}
