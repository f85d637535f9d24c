/*
 * Runs a video player in the background as an Android service, with a media session, an
 * audio-focus listener, a media notification and a draggable floating window. Commands arrive from
 * notification buttons and Bluetooth intents through onStartCommand, from media-session callbacks,
 * from audio-focus and noisy-audio events, and from player events. All of them funnel into
 * handleAction or the play helpers. The queue and current item live in the shared PlayerManager
 * singleton, and the service finds its place in the queue by comparing file paths. Shuffle uses a
 * separate permutation array. onCreate must finish setting up the controller, session and
 * AudioManager before playCurrent is called, because focus requests and notifications depend on
 * them.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Player.videoService;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Video.VideoListActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.model.VideoEntry;
import app.player.PlayerManager;
import app.player.PlayerController;
import app.player.helper.PlayerHelper;
import app.player.notification.NotificationHelper;

import java.util.Random;

/**
 * The service registers itself as the focus listener in requestAudioFocus, so every focus change
 * it is granted comes back to onAudioFocusChange.
 */
public class VideoService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * handleAction compares these strings with equals, so a notification intent or Bluetooth
     * command only works if it carries exactly the same text.
     */
    public static final String ACTION_TOGGLE_PAUSE = "com.maxvideoplayer.hdvideoplayer.togglepause";
    public static final String ACTION_PAUSE = "com.maxvideoplayer.hdvideoplayerpause";
    public static final String ACTION_PLAY = "com.maxvideoplayer.hdvideoplayerplay";
    public static final String ACTION_NEXT = "com.maxvideoplayer.hdvideoplayer.next";
    public static final String ACTION_PREVIOUS = "com.maxvideoplayer.hdvideoplayer.previous";
    public static final String ACTION_PREVIOUS_FORCE = "com.maxvideoplayer.hdvideoplayer.previous.force";
    public static final String ACTION_STOP = "com.maxvideoplayer.hdvideoplayer.stop";
    public static final String ACTION_SHUFFLE = "com.maxvideoplayer.hdvideoplayer.shuffle";
    public static final String ACTION_REPEAT = "com.maxvideoplayer.hdvideoplayer.repeat";
    public static final String ACTION_CLOSE = "com.maxvideoplayer.hdvideoplayer.close";
    /**
     * Ducking lowers the player to 20% volume, and a later focus gain restores 1.0 while the
     * player is still playing.
     */
    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_FULL = 1.0f;
    public static final int DELAY_MS = 4000;
    public static final String EXTRA_COMMAND = "command";
    /**
     * For this action the real command is not the action itself; onStartCommand reads it from the
     * EXTRA_COMMAND extra.
     */
    public static final String ACTION_BLUETOOTH_COMMAND = "com.maxvideoplayer.hdvideoplayer.video_service_blutooth";
    /**
     * The same id is used by the channel created on Android O and above and by every notification
     * built here, so the two must stay equal or those notifications have no channel to post to.
     */
    public static final String CHANNEL_ID = "id";
    public static final String PACKAGE_PREFIX = "com.maxvideoplayer.hdvideoplayer";
    public WindowManager windowManager;
    public FrameLayout floatingLayout;
    public View floatingTouchView;
    public WindowManager.LayoutParams layoutParams;
    public ImageView prevView, nextView, coverView;
    public ImageButton closeButton;
    public RelativeLayout controlsLayout;
    /**
     * Wall-clock millis of the last play/pause toggle or overlay touch-down.
     */
    public long lastToggleTime;
    public VideoEntry currentItem = new VideoEntry();
    public NotificationHelper notificationHelper = new NotificationHelper();
    public PlayerSize playerSize = PlayerSize.SMALL;
    public PlayerHelper playerHelper;
    public int playbackState;
    public PlayerView playerView;
    public AudioManager audioManager;
    public MediaSessionCompat mediaSession;
    public Bitmap artwork;
    public boolean isOverlayShown = false;
    /**
     * Set only when a transient focus loss pauses active playback. A later focus gain reads it to
     * decide whether to resume, and both a gain and a permanent loss clear it.
     */
    public boolean resumeOnFocusGain = false;
    public PlayerManager playlistManager = PlayerManager.getInstance();
    public NotificationManagerCompat notificationManager;
    public PlayerController controller;
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Pauses playback when audio output is about to become noisy, for example when headphones are
     * unplugged. It is registered in onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, @NonNull Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                if (isPlaying()) {
                    pausePlayer();
                }
        }
    };
    /**
     * Fixed on the first notification build and reused afterwards, so the timestamp does not jump
     * each time the notification is rebuilt.
     */
    public long notificationStartTime = 0;
    /**
     * The instance hash code stays the same for the life of this service. It is the id used for
     * startForeground and cancel, and it is separate from the id 1 placeholder posted in onCreate.
     */
    public int notificationId = hashCode();
    /**
     * Holds a permutation of queue indices. Its length is checked against the queue size in
     * findShuffledIndex, which regenerates it when the two differ.
     */
    public int[] shuffleOrder = new int[10];

    /**
     * The session handles media buttons and transport controls. Pause, play and skip map onto the
     * same helpers the notification uses, while stop only detaches the view and leaves the player
     * alive.
     */
    private void initMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonIntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        // Hardware media-button broadcasts go to MediaButtonIntentReceiver. Events the session
        // receives directly are passed to the same receiver's handleIntent.
        PendingIntent broadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);

        mediaSession = new MediaSessionCompat(this, "Video Player");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                return MediaButtonIntentReceiver.handleIntent(VideoService.this, intent);
            }

            @Override
            public void onPause() {
                pausePlayer();
            }

            @Override
            public void onPlay() {
                resumePlayer();
            }

            @Override
            public void onSkipToNext() {
                playNext();
            }

            @Override
            public void onSkipToPrevious() {
                playPrevious();
            }

            @Override
            public void onStop() {
                releasePlayerView();
            }
        });
        // handles media buttons and transport controls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(broadcastIntent);
        // The session must be active to receive media-button and transport events.
        mediaSession.setActive(true);
    }

    /**
     * Only clears playWhenReady, so the player keeps its position and its prepared media.
     */
    private void pausePlayer() {
        if (controller != null) {
            controller.setPlayWhenReady(false);
        }
    }

    /**
     * Playback starts only if audio focus is granted. If it is refused, the player stays as it
     * was.
     */
    private void resumePlayer() {
        if (controller != null && requestAudioFocus()) {
            controller.setPlayWhenReady(true);
        }
    }

    /**
     * Both views are null-checked, so this is a no-op until the floating layout has created them.
     */
    private void showOverlayControls() {

        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideOverlayControls() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without effect when there is no next item. Otherwise the new current video always
     * starts from position 0.
     */
    private void playNext() {
        if (getNextItem() == null) {
            return;
        }
        playlistManager.currentVideo = getNextItem();
        playCurrent(0L, false);
    }

    /**
     * Requires a non-null controller. buildNotification is called twice: the first call checks
     * that a notification can be built yet, and the second supplies the one actually passed to
     * startForeground.
     */
    public void startForegroundNotification() {
        // only while the player is ready
        if (controller.getPlayer().getPlaybackState() != Player.STATE_READY) {
            return;
        }
        if (buildNotification() != null)
            startForeground(notificationId, buildNotification());
    }

    /**
     * Returns null while artwork is missing and starts loading it. The listener in loadArtwork
     * stores the bitmap and asks for a playing notification, so a later call can succeed. It also
     * returns null when no current video is set. The play/pause icon reflects the controller's
     * state at build time.
     */
    private Notification buildNotification() {
        if (artwork == null) {
            loadArtwork(playlistManager.currentVideo);
            return null;
        }
        if (PlayerManager.getInstance().currentVideo == null) {
            return null;
        }
        VideoEntry media = PlayerManager.getInstance().currentVideo;
        String path = media.getPath();
        int playButtonResId = controller.isPlaying()
                ? R.drawable.ic_pause_white : R.drawable.ic_play_white;

        Intent nowPlayingIntent = new Intent(this, VideoListActivity.class);
        // FLAG_UPDATE_CURRENT keeps a single content PendingIntent for request code 0 and
        // refreshes its extras on each rebuild.
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, nowPlayingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (notificationStartTime == 0) {
            notificationStartTime = System.currentTimeMillis();
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLargeIcon(artwork)
                .setContentIntent(clickIntent)
                .setContentTitle(media.getTitle())
                .setContentText(path)
                .setWhen(notificationStartTime)
                .addAction(R.drawable.ic_skip_previous_white, "", createActionIntent(ACTION_PREVIOUS))
                .addAction(playButtonResId, "", createActionIntent(ACTION_TOGGLE_PAUSE))
                .addAction(R.drawable.ic_skip_next_white, "", createActionIntent(ACTION_NEXT))
                .addAction(R.drawable.ic_btn_delete, "", createActionIntent(ACTION_CLOSE));
        notification.setShowWhen(false);
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The compact-view indices refer to the order in which actions were added (0 previous, 1
        // toggle, 2 next, 3 close), so the compact view shows toggle, next, close, previous.
        notification.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(1, 2, 3, 0));
        return notification.build();
    }


    /**
     * Only callable on Android O and above. IMPORTANCE_LOW keeps updates silent. Creating a
     * channel that already exists does not reset settings the user has changed.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, "Video Player Background Service", NotificationManager.IMPORTANCE_LOW);
        chan.enableLights(true);
        chan.setLightColor(Color.RED);
        chan.setShowBadge(true);
        chan.enableVibration(false);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
    }


    /**
     * Maps the current video to its position inside shuffleOrder, not in the queue. For example,
     * with shuffleOrder [2,0,1] and the current video at queue index 0, it returns 1. It returns
     * -1 for an empty queue, a path not found in the queue, or an index missing from the
     * permutation.
     */
    private int findShuffledIndex() {
        if (shuffleOrder.length != playlistManager.queue.size()) {
            shufflePlaylist();
        }
        if (playlistManager.queue.size() == 0) {
            return -1;
        }
        int currentIndex = -1;
        for (int i = 0; i < playlistManager.queue.size(); i++) {
            if (playlistManager.currentVideo.getPath().equals(playlistManager.queue.get(i).getPath())) {
                currentIndex = i;
            }
        }
        // A path that appears twice in the queue resolves to its last occurrence, because the loop
        // above keeps overwriting currentIndex.
        if (currentIndex != -1 && shuffleOrder.length != 0) {
            for (int i = 0; i < shuffleOrder.length; i++) {
                if (currentIndex == shuffleOrder[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Always wraps around, whatever the repeat mode, which makes it the manual next-button rule.
     * In shuffle mode, reaching the last slot returns shuffleOrder[0]. A -1 from findShuffledIndex
     * also lands on shuffleOrder[0], through -1 + 1. Without shuffle, queue size 3 with the
     * current item at 2 gives 3, which wraps to 0.
     */
    private int getNextPosition() {
        if (controller.getPlayer().getShuffleModeEnabled()) {
            if (findShuffledIndex() >= (shuffleOrder.length - 1)) {
                return shuffleOrder[0];
            }
            return shuffleOrder[findShuffledIndex() + 1];
        } else {
            int nextPositon = findCurrentIndex();
            nextPositon++;
            if (nextPositon >= playlistManager.queue.size()) {
                nextPositon = 0;
            }
            return nextPositon;
        }
    }

    /**
     * This is the auto-advance rule used when playback ends, and it can return -1 to stop. In
     * shuffle mode it stops at the end of the permutation instead of wrapping. Without shuffle,
     * for queue size 3 with the current item at index 2, it gives -1 with repeat off and 0 with
     * any other repeat mode. If the current path is not in the queue, it returns 0.
     */
    private int computeNextIndex() {
        int index = 0;
        if (controller.getPlayer().getShuffleModeEnabled()) {
            if (findShuffledIndex() >= (shuffleOrder.length - 1)) {
                return -1;
            }
            return shuffleOrder[findShuffledIndex() + 1];
        }
        for (int i = 0; i < playlistManager.queue.size(); i++) {
            if (playlistManager.currentVideo.getPath().equals(playlistManager.queue.get(i).getPath())) {
                index = i + 1;
                if (index >= playlistManager.queue.size()) {
                    // past the end: stop with repeat off, otherwise wrap around
                    if (controller.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                        index = -1;
                    } else {
                        index = 0;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Rejects an empty queue and any position outside 0..size-1 before indexing, so the caller
     * only needs a null check.
     */
    private VideoEntry getNextItem() {
        if (playlistManager.queue.size() == 0) {
            return null;
        }
        if (getNextPosition() < 0) {
            return null;
        } else if (getNextPosition() >= playlistManager.queue.size()) {
            return null;
        }
        return playlistManager.queue.get(getNextPosition());
    }

    /**
     * Mirrors getNextPosition and always wraps. In shuffle mode, the first slot (or -1) goes to
     * the last entry of shuffleOrder. Without shuffle, index 0 goes to size-1. For an empty queue,
     * findCurrentIndex gives -1, then -2, then size-1 = -1.
     */
    private int getPreviousIndex() {
        if (controller.getPlayer().getShuffleModeEnabled()) {
            if (findShuffledIndex() <= 0) {
                return shuffleOrder[shuffleOrder.length - 1];
            }
            return shuffleOrder[findShuffledIndex() - 1];
        } else {
            int previousIndex = findCurrentIndex();
            previousIndex--;
            if (previousIndex < 0) {
                previousIndex = playlistManager.queue.size() - 1;
            }
            return previousIndex;
        }
    }

    /**
     * The empty-queue check comes after the index is computed, but it still stops a bad lookup,
     * because a -1 result is rejected as well.
     */
    private VideoEntry getPreviousItem() {
        int previousPosition = getPreviousIndex();
        if (playlistManager.queue.size() == 0) {
            return null;
        } else if (previousPosition == -1 || previousPosition >= playlistManager.queue.size()) {
            return null;
        }
        return playlistManager.queue.get(previousPosition);
    }

    private void playPrevious() {
        VideoEntry previousItem = getPreviousItem();
        if (previousItem == null) {
            return;
        }
        playlistManager.currentVideo = previousItem;
        playCurrent(0L, false);
    }

    /**
     * Central dispatcher for the notification, Bluetooth, focus and player-error paths. Nothing
     * happens until a controller exists. Any action other than next, previous, toggle, close,
     * pause and play is ignored.
     */
    public void handleAction(String action) {
        if (action == null || controller == null) {
            return;
        }
        if (action.equals(ACTION_NEXT)) {
            playNext();
        } else if (action.equals(ACTION_PREVIOUS)) {
            playPrevious();
        } else if (action.equals(ACTION_TOGGLE_PAUSE)) {
            if (controller.isPlaying()) {
                pausePlayer();
            } else {
                resumePlayer();
            }
            lastToggleTime = System.currentTimeMillis();
            // The notification is refreshed here only while the floating layout exists. Otherwise
            // the player listener's state callback refreshes it.
            if (floatingLayout != null) {
                if (controller.isPlaying()) {
                    notificationHelper.notifyPlaying(false);
                } else {
                    notificationHelper.notifyPaused(false);
                }
            }
        } else if (action.equals(ACTION_CLOSE)) {
            // Closing detaches the view, removes the notification and leaves the foreground state,
            // but keeps the service and player alive in a paused state.
            // Paused first: the player's listener then refreshes the notification before it goes.
            controller.setPlayWhenReady(false);
            releasePlayerView();
            notificationManager.cancel(notificationId);
            stopForeground(true);
        } else if (action.equals(ACTION_PAUSE)) {
            pausePlayer();
            notificationHelper.notifyPaused(false);
        } else if (action.equals(ACTION_PLAY)) {
            resumePlayer();
            notificationHelper.notifyPlaying(false);
        }
    }

    // lets the floating window be dragged around the screen
    private void setupTouchListener() {
        floatingTouchView.setOnTouchListener(new View.OnTouchListener() {
            public int initialX;
            public int initialY;
            public float touchStartX;
            public float touchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch-down, the window's starting position and the raw finger
                        // position are recorded, so each move is measured from where the drag
                        // began.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        lastToggleTime = System.currentTimeMillis();
                        showOverlayControls();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The window moves by the finger's total offset. For example, a window at
                        // x=100 touched at raw x=300 and dragged to 350 ends up at x=150.
                        layoutParams.x = initialX + (int) (event.getRawX() - touchStartX);
                        layoutParams.y = initialY + (int) (event.getRawY() - touchStartY);
                        if (floatingLayout != null) {
                            windowManager.updateViewLayout(floatingLayout, layoutParams);
                        }
                        v.performClick();
                        return true;
                }
                // Other events, including the finger lifting, are not consumed.
                return false;
            }
        });
    }

    /**
     * All notification buttons share request code 0 and flags 0. They still yield distinct
     * PendingIntents because intent matching compares the action strings. Each one starts this
     * service, which routes the action through onStartCommand.
     */
    private PendingIntent createActionIntent(String action) {
        ComponentName serviceName = new ComponentName(this, VideoService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    public PlayerController getPlayerController() {
        return controller;
    }

    public SimpleExoPlayer getExoPlayer() {
        return controller.getPlayer();
    }

    /**
     * Creates the controller only if there is none, then attaches a listener that keeps the
     * notification in step with playWhenReady and moves on automatically when an item ends.
     */
    public void initPlayer() {
        if (controller == null) {
            controller = new PlayerController(getApplicationContext());
        }

        controller.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    notificationHelper.notifyPlaying(false);
                } else {
                    notificationHelper.notifyPaused(false);
                }
                // 4: playback ended, move on to the next item
                if (playbackState == Player.STATE_ENDED && playlistManager.queue.size() != 0) {
                    // The index is recomputed for each check and again for the lookup. A -1 from
                    // shuffle end or the queue end with repeat off stops auto-advance.
                    if (computeNextIndex() == -1) {
                        return;
                    } else if (computeNextIndex() >= playlistManager.queue.size()) {
                        return;
                    }
                    // computeNextIndex is evaluated a third time for the lookup. It gives the same
                    // result because nothing in between changes the queue, the current video or
                    // the modes.
                    playlistManager.currentVideo = playlistManager.queue.get(computeNextIndex());
                    playCurrent(0L, false);
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                // Each toggle of shuffle mode, on or off, builds a new random permutation.
                shufflePlaylist();
            }

            @Override
            public void onSeekProcessed() {
                // Clears the shared PlayerManager.initialized flag after each completed seek.
                PlayerManager.getInstance().initialized = false;
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A playback error is logged and then handled like the next button, which always
                // wraps. A failing item therefore moves playback along the queue rather than
                // stopping it.
                Log.d("ZZ", error.getCause().toString());
                handleAction(ACTION_NEXT);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        });
    }

    /**
     * Reports false before a controller exists instead of failing.
     */
    public boolean isPlaying() {
        if (controller == null) {
            return false;
        }
        return controller.isPlaying();
    }

    public void setVolume(float volume) {
        if (controller != null) {
            controller.setVolume(volume);
        }
    }

    /**
     * A permanent loss gives focus back and never resumes by itself. A transient loss pauses and
     * remembers to resume only if something was playing. Ducking only lowers volume. On a gain,
     * playback resumes only if a transient loss paused it, or volume is restored if playback
     * continued.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                audioManager.abandonAudioFocus(this);
                resumeOnFocusGain = false;
                handleAction(ACTION_PAUSE);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    resumeOnFocusGain = true;
                    handleAction(ACTION_PAUSE);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                setVolume(VOLUME_DUCK);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeOnFocusGain && !isPlaying()) {
                    handleAction(ACTION_PLAY);
                } else if (isPlaying()) {
                    setVolume(VOLUME_FULL);
                }
                resumeOnFocusGain = false;
                break;
        }
    }

    /**
     * Each bind gets a new LocalBinder, which gives in-process clients direct access to this
     * service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Returning true means the system calls onRebind when clients bind again after all have
     * unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * The controller and session are created before anything else. On Android O and above, the
     * channel must exist before the placeholder notification that names it, and the service goes
     * to the foreground at once under id 1. The AudioManager is only available after this point,
     * so requestAudioFocus cannot run earlier.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        initMediaSession();
        playerHelper = PlayerHelper.getInstance(this);
        notificationManager = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            startForeground(1, new Notification.Builder(this, CHANNEL_ID).setContentTitle("").setContentText("").build());
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        registerReceiver(noisyReceiver, noisyFilter);
    }

    /**
     * Releases the session, the noisy receiver, the player, the foreground state and audio focus,
     * in that order, and detaches the view last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaSession.release();
        unregisterReceiver(noisyReceiver);
        controller.release();
        stopForeground(true);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        releasePlayerView();
    }

    /**
     * Bluetooth commands are unwrapped from their extra into an ordinary action, so both kinds of
     * input reach handleAction. START_NOT_STICKY means the system does not recreate the service
     * after killing it unless start requests are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_BLUETOOTH_COMMAND) && intent.getExtras() != null) {
            action = intent.getExtras().getString(EXTRA_COMMAND);
        }
        handleAction(action);
        return START_NOT_STICKY;
    }

    /**
     * Unlike findShuffledIndex, this returns 0 rather than -1 when the current path is absent from
     * a non-empty queue. It returns -1 only for an empty queue, and a duplicated path resolves to
     * its last match.
     */
    public int findCurrentIndex() {
        if (playlistManager.queue.size() == 0) {
            return -1;
        }
        int currentIndex = 0;
        for (int i = 0; i < playlistManager.queue.size(); i++) {
            if (playlistManager.currentVideo.getPath().equals(playlistManager.queue.get(i).getPath())) {
                currentIndex = i;
            }
        }
        return currentIndex;
    }

    /**
     * Visibility is judged only by whether the floating layout reference is set.
     */
    public boolean isOverlayVisible() {
        return floatingLayout != null;
    }

    /**
     * Does the same as ACTION_CLOSE, but runs only when both the notification manager and the
     * controller exist.
     */
    public void closeOverlay() {
        if (notificationManager != null && controller != null) {

            // Paused first: the player's listener then refreshes the notification before it goes.
            controller.setPlayWhenReady(false);
            releasePlayerView();

            notificationManager.cancel(notificationId);
            stopForeground(true);
        }
    }

    /**
     * Detaching the player stops the view rendering it. Clearing the reference makes later calls
     * no-ops.
     */
    public void releasePlayerView() {
        if (playerView != null) {

            playerView.setPlayer(null);
            playerView = null;
        }
    }

    /**
     * Builds the identity order 0..n-1 and then shuffles it. A queue of 0 or 1 items keeps
     * whatever array was there before.
     */
    public void shufflePlaylist() {
        if (playlistManager.queue.size() <= 1) {
            return;
        }
        shuffleOrder = new int[playlistManager.queue.size()];

        for (int i = 0; i < playlistManager.queue.size(); i++) {
            shuffleOrder[i] = i;
        }

        shuffleArray(shuffleOrder);

    }


    // Fisher-Yates shuffle in place
    private void shuffleArray(int[] array) {
        Random rnd = new Random();
        // Each slot i, walking down from the end, swaps with a random slot in 0..i. For [0,1,2],
        // slot 2 swaps with one of 0, 1 or 2, then slot 1 swaps with 0 or 1.
        for (int i = array.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            int temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Loads a frame from the video file path as a bitmap off the main thread. Because submit is
     * used without a view target, the result arrives only through the listener.
     */
    private void loadArtwork(VideoEntry item) {
        Glide.with(this)
                .asBitmap()
                .load(item.getPath())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Caches the bitmap for the next notification build, and builds it now
                        // if playing. Returning false lets the image library continue its normal
                        // handling.
                        artwork = resource;
                        // The notification refresh is posted to the main looper, since the image
                        // library may call back on a background thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (isPlaying()) {
                                notificationHelper.notifyPlaying(false);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load leaves artwork as it was, so later notification builds
                        // keep returning null while it is null.
                        return false;
                    }
                })
                .submit();
    }

    /**
     * The position and playWhenReady arguments are not read. Playback always prepares from the
     * controller's own source, and whether it plays is taken from PlayerManager.playWhenReady.
     * currentItem is updated before the focus check, so it changes even when focus is refused and
     * nothing plays.
     */
    public void playCurrent(long position, boolean playWhenReady) {

        currentItem = PlayerManager.getInstance().currentVideo;
        if (!requestAudioFocus()) {
            return;
        }
        if (controller == null) {
            initPlayer();
        }

        controller.prepare(true, false);
        controller.setPlayWhenReady(PlayerManager.getInstance().playWhenReady);

        if (controller.isPlaying()) {
            notificationHelper.notifyPlaying(true);
        } else {
            notificationHelper.notifyPaused(true);
        }

        // On Android M and above, artwork is loaded only with storage permission granted.
        // Otherwise the stale bitmap is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadArtwork(PlayerManager.getInstance().currentVideo);
            } else {
                artwork = null;
            }
        } else {
            loadArtwork(PlayerManager.getInstance().currentVideo);
        }
    }

    /**
     * Works only in the READY state. It drops the foreground notification, pauses, and then
     * resumes through resumePlayer, so playback restarts only if audio focus is granted again.
     */
    public void restartPlayback() {
        // only while the player is ready
        if (controller.getPlayer().getPlaybackState() != Player.STATE_READY) {
            return;
        }
        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.cancel(notificationId);
            controller.getPlayer().setPlayWhenReady(false);
            resumePlayer();
        }
    }

    /**
     * Context.checkSelfPermission exists only from Android M onward, so callers must check the SDK
     * version first, as playCurrent does.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requires audioManager, which is set in onCreate. It asks for full, long-term focus on the
     * music stream, and anything other than a granted result, including a delayed one, counts as a
     * refusal.
     */
    public boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public enum PlayerSize {
        SMALL, NORMAL, LARGE
    }

    /**
     * Valid only for clients in the same process, since it hands back the service object itself.
     */
    public class LocalBinder extends Binder {
        public VideoService getService() {
            return VideoService.this;
        }
    }
}
