/*
 * Holds app-wide playback state in one eagerly created singleton: the current video, queue,
 * history, saved position and flags. The control methods forward to a VideoService when one is
 * attached. When service is null they do nothing or return a neutral value. Commands reach the
 * service as action strings through handleAction.
 */
package app.player;

import com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService.VideoService;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.model.VideoEntry;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * Created when the class loads, so getInstance never returns null even though it is declared
     * above this field.
     */
    public static final PlayerManager instance = new PlayerManager();

    public VideoEntry currentVideo;

    public VideoService service;

    public boolean paused = false;
    public long position = 0;
    public boolean playWhenReady = true;
    public boolean libraryChanged = false;
    public boolean shuffle = false;

    public List<VideoEntry> queue = new ArrayList<>();
    public ArrayList<VideoEntry> history = new ArrayList<>();

    public boolean initialized = false;

    public SimpleExoPlayer getPlayer() {
        if (service == null) {
            return null;
        }
        return service.getExoPlayer();
    }

    public void play() {
        if (service == null) {
            return;
        }
        service.restartPlayback();
    }

    public void pause() {
        if (service == null) {
            return;
        }
        service.handleAction("com.maxvideoplayer.hdvideoplayerpause");
    }

    public void stop() {
        if (service != null) {
            service.closeOverlay();
        }
    }

    public void release() {
        if (service == null) {
            return;
        }
        service.releasePlayerView();
    }

    /**
     * Returns the current video's path, or a fixed fallback string when none is set;
     * PlayerController parses either one into a Uri.
     */
    public String getCurrentPath() {
        if (currentVideo != null) {
            return currentVideo.getPath();
        }
        // Placeholder path when no video is set
        return "77777777777";
    }

    /**
     * Returns -1 when no service is attached; otherwise the service supplies the index of the
     * current item.
     */
    public int getPosition() {
        if (service == null) {
            return -1;
        }
        return service.findCurrentIndex();
    }

    public boolean isPlaying() {
        if (service == null) {
            return false;
        }
        return service.isPlaying();
    }

    public void togglePause() {
        if (service == null) {
            return;
        }
        service.handleAction("com.maxvideoplayer.hdvideoplayer.togglepause");
    }

    public void playNext() {
        if (service == null) {
            return;
        }
        service.handleAction("com.maxvideoplayer.hdvideoplayer.next");
    }

    public void playPrevious() {
        if (service == null) {
            return;
        }
        service.handleAction("com.maxvideoplayer.hdvideoplayer.previous");
    }

}
