/*
 * Runs a full-screen video screen that attaches its views to the player held by the shared
 * PlayerManager singleton instead of creating its own player. onCreate builds the player views
 * first and then wires the on-screen controls. Those controls read and change the player's repeat,
 * shuffle, position and play state directly, and store orientation and background-audio choices
 * through PlayerSettings. A self-reposting runnable polls every half second. It hides the controls
 * after three seconds without a touch and keeps the play icon, title, time bar and playlist scroll
 * in step with the manager. Lifecycle callbacks start and stop that poller, and onStop pauses
 * playback unless background audio is on.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.rubensousa.previewseekbar.PreviewView;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmelin.hdvideoplayer.allvideodownloader.Player.CustomUi.WrapContentLinearLayoutManager;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import app.prefs.AdHelper;
import app.prefs.DurationFormatter;
import app.model.VideoEntry;
import app.player.PlayerManager;
import app.player.PlayingQueueAdapter;
import app.video.player.lib.playback.settings.PlayerSettings;
import app.video.player.lib.playback.widget.PlayPauseDrawable;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Implements the preview-bar listener so it can register itself on previewTimeBar; the three
 * preview callbacks at the end of the class are empty.
 */
public class PlayVideoActivity extends AppCompatActivity implements PreviewView.OnPreviewChangeListener {

    //====== Views
    public Toolbar toolbar;

    /**
     * Shows the video surface; setupPlayerView attaches the shared player to it, and btnResize
     * changes its resize mode.
     */
    public PlayerView playerView;
    /**
     * A separate controller whose show and hide events, wired in setupPlayerView, also show or
     * hide the toolbar and system bars; hideControls and showControls act through it.
     */
    public PlayerControlView playerControlView;

    public RelativeLayout controlContainer;
    public RelativeLayout layoutTitleTop;
    public RelativeLayout layoutBtnBot;

    public RelativeLayout layoutSkipNext10s;
    public RelativeLayout layoutSkipPre10s;

    public FrameLayout previewFrameLayout;
    public ImageView preImageView;

    public MaterialIconView btnRepeatMode;
    public MaterialIconView btnRotation;
    public MaterialIconView btnBgAudio;
    public MaterialIconView btnVolumes;
    public MaterialIconView btnBrightness;
    public MaterialIconView btnPopup;
    public MaterialIconView btnExpandControl;
    public MaterialIconView btnLock;
    public MaterialIconView btnEnableAllControl;
    public MaterialIconView btnResize;
    public MaterialIconView btnSkipPre;
    public MaterialIconView btnSkipPre10s;
    public MaterialIconView btnSkipNext10s;
    public MaterialIconView btnSkipNext;
    public FloatingActionButton btnPlayPause;
    public MaterialIconView btnCloseList;

    public RelativeLayout regionVolume;
    public RelativeLayout regionBrightness;

    public ExpandableLayout expandableLayout;
    /**
     * Panel that holds the playlist; btnCloseList and the menu item both toggle it.
     */
    public ExpandableLayout expandableRecyclerViewLayout;
    public GestureFrameLayout gestureFrameLayout;
    /**
     * Rebuilt on each preview request with the frame time to extract, then handed to the Glide
     * load that follows.
     */
    public RequestOptions previewOptions;
    public SeekBar seekBarBrightness;
    public SeekBar seekBarVolume;
    public PreviewTimeBar previewTimeBar;
    public RecyclerView recyclerViewPlaylist;

    public PlayingQueueAdapter playlistAdapter;

    //====== Auto Hide
    public long lastTouchTime;
    /**
     * The poller hides the controls once more than this many milliseconds have passed since
     * lastTouchTime; because it checks every 500 ms, hiding happens between 3.0 and about 3.5
     * seconds after the last touch.
     */
    public static final int CONTROLS_HIDE_DELAY_MS = 3000;

    //====== Modes
    public int resizeMode;
    public int controlMode;

    public Point displaySize;

    //====== Playback
    public VideoEntry currentVideo = new VideoEntry();
    /**
     * Queue index the playlist was last scrolled to; starting at -999 makes the first comparison
     * with getPosition count as a change for any position other than -999.
     */
    public int currentIndex = -999;
    /**
     * Shared singleton whose getPlayer() can return null, which is why the setup steps return
     * early when no player is present.
     */
    public PlayerManager playbackManager = PlayerManager.getInstance();

    //====== Runnable
    public Runnable hideControlsRunnable;

    /**
     * Last play state the UI showed; the poller compares it with getPlayWhenReady to catch state
     * changes not made through btnPlayPause.
     */
    public boolean playing = false;
    public PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();

    /**
     * While true, hideControls and showControls only toggle btnEnableAllControl and leave the
     * controller hidden.
     */
    public boolean locked = false;
    /**
     * Set by getMaxVolume: true when the audio service query succeeded, false when it threw.
     */
    public boolean volumeReady = false;

    /**
     * One-shot flag that onStop reads and then clears; when true, that single stop skips the
     * background pause.
     */
    public boolean skipStopPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        controlMode = 3;
        resizeMode = 0;
        displaySize = getDisplaySize();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Runs before setupControls, so background audio starts off for every new screen and
        // btnBgAudio shows it off. onStop pauses playback unless the user turns it on here.
        PlayerSettings.getInstance(this).setBackgroundAudioEnabled(false);

        // setupPlayerView must run before setupControls, because the resize button needs
        // playerView, and locking and auto-hide need playerControlView; toolbar is assigned
        // earlier because the controller's visibility listener uses it.
        setupPlayerView();
        setupControls();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses only when background audio is off, the one-shot skip flag is clear and a player
        // exists. togglePause is guarded by getPlayWhenReady() so it only fires in that state.
        if (!PlayerSettings.getInstance(this).isBackgroundAudioEnabled() && !skipStopPause && playbackManager.getPlayer() != null) {
            if (playbackManager.getPlayer().getPlayWhenReady()) playbackManager.togglePause();
        }
        skipStopPause = false;
    }

    /**
     * Looks up every control view, wires its listener and starts the auto-hide poller. It returns
     * right after btnRepeatMode when the manager has no player, which leaves every later view
     * field null, so lifecycle methods and helpers null-check those views.
     */
    private void setupControls() {

        btnRepeatMode = findViewById(R.id.btn_repeatMode);

        if (playbackManager.getPlayer() == null) {
            return;
        }

        updateRepeatIcon();

        // Cycles the icons SHUFFLE → REPEAT → REPEAT_ONCE → REPEAT_OFF → SHUFFLE. Leaving shuffle
        // always lands on mode 2, and the other steps go 2 → 1 → 0. updateRepeatIcon
        // uses the same mapping.
        btnRepeatMode.setOnClickListener(v -> {
            if (playbackManager.getPlayer().getShuffleModeEnabled()) {
                playbackManager.getPlayer().setShuffleModeEnabled(false);
                playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
                btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
            } else {
                if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL) {
                    playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
                    btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
                } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                    playbackManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
                    btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
                } else {
                    playbackManager.getPlayer().setShuffleModeEnabled(true);
                    btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
                }
            }
        });

        btnBgAudio = findViewById(R.id.btn_bgAudio);
        btnBgAudio.setColor(PlayerSettings.getInstance(this).isBackgroundAudioEnabled() ? Color.GREEN : Color.WHITE);
        // The button is green when background audio is on and white when it is off; each click
        // flips the stored setting and repaints from the value read back.
        btnBgAudio.setOnClickListener(v -> {
            PlayerSettings.getInstance(this).setBackgroundAudioEnabled(!PlayerSettings.getInstance(this).isBackgroundAudioEnabled());

            btnBgAudio.setColor(PlayerSettings.getInstance(this).isBackgroundAudioEnabled() ? Color.GREEN : Color.WHITE);
        });

        btnRotation = findViewById(R.id.btn_btnRotation);
        btnRotation.setOnClickListener(v -> {
            // Cycles portrait or sensor portrait → sensor landscape → full sensor → sensor
            // portrait. Any other requested value, such as unspecified, is left unchanged, but
            // updateRotationIcon still runs and stores it.
            int orientation = getRequestedOrientation();

            if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR || orientation == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            }
            updateRotationIcon(getRequestedOrientation());

        });
        // Restores the orientation last stored by updateRotationIcon, so the screen reopens in the
        // user's last rotation choice.
        applyOrientation(PlayerSettings.getInstance(this).getOrientation());

        seekBarBrightness = findViewById(R.id.seekBar_brightness);
        seekBarBrightness.setMax(100);
        seekBarBrightness.setProgress(getScreenBrightness());
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change brightness; progress set from code also reaches this
                // listener with fromUser false and is ignored.
                if (fromUser) {
                    recordTouchTime();
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarVolume = findViewById(R.id.seekBar_volume);

        if (getMaxVolume() >= -1) {
            // The bar's range follows the music stream's step count, so each bar step is one
            // volume step; a stream with 15 steps gives a 0 to 15 bar.
            seekBarVolume.setMax(getMaxVolume());
            seekBarVolume.setProgress(getCurrentVolume());
        }
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // A drag sets the music stream volume straight away and restarts the auto-hide
                    // countdown.
                    setVolume(progress);
                    recordTouchTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnBrightness = findViewById(R.id.btnBrightness);
        // The brightness and volume panels are exclusive: opening one hides the other, and
        // hideControls hides both again.
        btnBrightness.setOnClickListener(v -> {
            if (regionBrightness != null) regionBrightness.setVisibility(View.VISIBLE);
            if (regionVolume != null) regionVolume.setVisibility(View.GONE);

            recordTouchTime();
        });

        btnVolumes = findViewById(R.id.btnVolumes);
        btnVolumes.setOnClickListener(v -> {
            if (regionVolume != null) regionVolume.setVisibility(View.VISIBLE);
            if (regionBrightness != null) regionBrightness.setVisibility(View.GONE);
            recordTouchTime();
        });

        layoutTitleTop = findViewById(R.id.layout_title_top);

        btnPopup = findViewById(R.id.btn_popup);
        btnPopup.setOnClickListener(v -> {

            // Opens the system overlay-permission screen only when that permission is missing; if
            // it is already granted, the tap does nothing here.
            requestOverlayPermission(this, true);

        });

        btnExpandControl = findViewById(R.id.btn_btnExpandControl);
        btnExpandControl.setOnClickListener(v -> {
            recordTouchTime();
            if (expandableLayout != null) expandableLayout.toggle();
        });
        gestureFrameLayout = findViewById(R.id.frame_item_layout);

        expandableLayout = findViewById(R.id.expandable_layout);
        // Turns the expand arrow with the panel: fraction 0 gives 0 degrees, 0.5 gives 90 and
        // fully expanded 1 gives 180.
        expandableLayout.setOnExpansionUpdateListener((expansionFraction, state) -> btnExpandControl.setRotation(expansionFraction * 180));

        regionVolume = findViewById(R.id.region_volume);
        regionBrightness = findViewById(R.id.region_brightness);

        btnEnableAllControl = findViewById(R.id.btnEnableAllControl);
        // Unlocks: clears locked, shows the controller again and lets the screen follow the sensor
        // in any orientation, undoing the pin that btnLock set.
        btnEnableAllControl.setOnClickListener(v -> {
            btnEnableAllControl.setVisibility(View.GONE);
            locked = false;
            showControls();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

            updateRotationIcon(getRequestedOrientation());
        });

        layoutSkipPre10s = findViewById(R.id.layout_skip_pre_10s);
        layoutSkipNext10s = findViewById(R.id.layout_skip_next_10s);

        previewFrameLayout = findViewById(R.id.previewFrameLayout);
        preImageView = findViewById(R.id.preImageView);

        previewTimeBar = findViewById(R.id.previewTimebar);
        // Every scrub callback restarts the auto-hide countdown, so the controls stay visible
        // while the user drags.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                recordTouchTime();
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Setting initialized stops the poller from pushing the player position into the
                // bar, so the thumb does not jump back under the finger during a drag.
                playbackManager.initialized = true;
                recordTouchTime();
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Seeks only on release; the bar position is set as well so it shows the chosen
                // time before the next poll.
                playbackManager.getPlayer().seekTo(position);
                previewTimeBar.setPosition(position);
                recordTouchTime();
            }
        });
        // The loader gets the scrub position in milliseconds, while Glide's frame option takes
        // microseconds, so 12,345 ms becomes frame 12,345,000.
        previewTimeBar.setPreviewLoader((currentPosition, max) -> {

            if (preImageView != null) {
                previewOptions = new RequestOptions().frame(currentPosition * 1000L);
            }

            // Extracts the frame from the manager's current video file; Integer.MIN_VALUE for both
            // sides is Glide's original-size value, so the frame is not scaled to a target size.
            Glide.with(PlayVideoActivity.this)
                    .load(playbackManager.currentVideo.getPath())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(previewOptions)
                    .into(preImageView);

        });
        previewTimeBar.addOnPreviewChangeListener(this);

        layoutBtnBot = findViewById(R.id.layout_btn_bot);

        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnPlayPause.setImageDrawable(playPauseDrawable);
        // The first icon follows playWhenReady, so a video that is already playing when the screen
        // opens shows the pause icon.
        if (playbackManager.getPlayer().getPlayWhenReady()) {
            playPauseDrawable.showPause(true);
        } else {
            playPauseDrawable.showPlay(true);
        }
        btnPlayPause.setOnClickListener(v -> {
            recordTouchTime();
            if (playbackManager.getPlayer() != null) {
                // playing is set before the toggle to the opposite of the current state, which is
                // the state the toggle is expected to produce, and the icon is drawn from it; the
                // poller corrects it later if the player's state differs.
                playing = !playbackManager.getPlayer().getPlayWhenReady();
                playbackManager.togglePause();

                if (playing) {
                    playPauseDrawable.showPause(true);
                } else {
                    playPauseDrawable.showPlay(true);
                }
            }
        });

        btnResize = findViewById(R.id.btnResize);
        btnResize.setOnClickListener(v -> {
            recordTouchTime();

            // Steps through ExoPlayer's five resize modes, 0 to 4 (fit, fixed width, fixed height,
            // fill, zoom), and wraps from 4 back to 0.
            resizeMode++;
            if (resizeMode > 4) {
                resizeMode = 0;
            }

            playerView.setResizeMode(resizeMode);
        });

        btnSkipPre10s = findViewById(R.id.btn_skip_pre_10s);
        btnSkipPre10s.setOnClickListener(v -> {

            long position = playbackManager.getPlayer().getCurrentPosition();
            // Clamps at the start: from 6,000 ms the target would be -4,000 and becomes 0.
            long backTo = position - 10000;
            if (backTo < 0) backTo = 0;
            playbackManager.getPlayer().seekTo(backTo);
        });

        btnSkipNext10s = findViewById(R.id.btn_skip_next_10s);
        btnSkipNext10s.setOnClickListener(v -> {
            long position = playbackManager.getPlayer().getCurrentPosition();
            long skipTo = position + 10000;
            // Seeks only when the target stays inside the media: at 95,000 ms of a 100,000 ms
            // video the target of 105,000 is skipped and playback goes on.
            if (skipTo < playbackManager.getPlayer().getDuration()) playbackManager.getPlayer().seekTo(skipTo);
        });

        btnSkipNext = findViewById(R.id.btn_skip_next);
        btnSkipNext.setOnClickListener(v -> playbackManager.playNext());

        btnSkipPre = findViewById(R.id.btn_skip_pre);
        btnSkipPre.setOnClickListener(v -> playbackManager.playPrevious());

        btnLock = findViewById(R.id.btnLock);
        // Locks: hides the controller, shows only the unlock button and pins the orientation to
        // the sensor form of the current one, so the screen can flip upside down but not switch
        // between portrait and landscape.
        btnLock.setOnClickListener(v -> {
            if (controlContainer == null || btnEnableAllControl == null) return;
            locked = true;

            if (playerControlView != null) playerControlView.hide();

            btnEnableAllControl.setVisibility(View.VISIBLE);

            // This is the current configuration's orientation, not the requested one; any value
            // other than landscape or portrait leaves the requested orientation unchanged.
            int orientation = getScreenOrientation();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            updateRotationIcon(getRequestedOrientation());
        });

        controlContainer = findViewById(R.id.layout_all_control_container);

        // Each run hides the controls once the delay has passed, posts itself again 500 ms later
        // and then syncs the UI with the player. The repost comes before the player checks, so the
        // loop keeps going while no player exists until onPause removes it.
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastTouchTime > CONTROLS_HIDE_DELAY_MS) {
                    hideControls();
                }
                controlContainer.postDelayed(this, 500);

                if (playbackManager.getPlayer() != null) {
                    // Catches play-state changes made outside btnPlayPause; the icon switches
                    // without animation and the title is refreshed.
                    if (playbackManager.getPlayer().getPlayWhenReady() != playing) {
                        playing = playbackManager.getPlayer().getPlayWhenReady();
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(playbackManager.currentVideo.getTitle());
                        }

                        if (playing) {
                            playPauseDrawable.showPause(false);
                        } else {
                            playPauseDrawable.showPlay(false);
                        }
                    }
                    if (previewTimeBar != null) {
                        // playback state 3: ready
                        if (currentVideo != playbackManager.currentVideo && playbackManager.getPlayer().getPlaybackState() == Player.STATE_READY) {
                            if (getSupportActionBar() != null) getSupportActionBar().setTitle(playbackManager.currentVideo.getTitle());
                            currentVideo = playbackManager.currentVideo;
                            previewTimeBar.setDuration(playbackManager.getPlayer().getDuration());
                        } else if (!playbackManager.initialized) {
                            previewTimeBar.setPosition(playbackManager.getPlayer().getCurrentPosition());
                        }
                    }

                    // Scrolls the playlist only when the manager's queue position changes and lies
                    // inside the queue, so the user can scroll freely between changes.
                    if (currentIndex != playbackManager.getPosition()) {
                        currentIndex = playbackManager.getPosition();

                        if (currentIndex >= 0 && currentIndex < playbackManager.queue.size()) {
                            recyclerViewPlaylist.scrollToPosition(currentIndex);
                        }
                    }
                }
            }
        };
        // The first poll runs half a second after setup; a tap on the container shows the controls
        // and restarts the countdown.
        controlContainer.postDelayed(hideControlsRunnable, 500);
        controlContainer.setOnClickListener(v -> showControls());

        recyclerViewPlaylist = findViewById(R.id.recyclerView_playlist);
        recyclerViewPlaylist.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playlistAdapter = new PlayingQueueAdapter(this);
        recyclerViewPlaylist.setAdapter(playlistAdapter);
        // The adapter is filled from the manager's queue once here; after that the poller only
        // scrolls the list.
        playlistAdapter.updateItems(playbackManager.queue);

        // Uses the same range check as the poller so the list opens at the playing item.
        if (currentIndex != playbackManager.getPosition()) {
            currentIndex = playbackManager.getPosition();

            if (currentIndex >= 0 && currentIndex < playbackManager.queue.size()) {
                recyclerViewPlaylist.scrollToPosition(currentIndex);
            }
        }

        expandableRecyclerViewLayout = findViewById(R.id.expandable_recyclerView_layout);

        btnCloseList = findViewById(R.id.btn_CloseList);
        btnCloseList.setOnClickListener(v -> {
            if (expandableRecyclerViewLayout != null) expandableRecyclerViewLayout.toggle();
        });

        // Applies the portrait or landscape margins and skip-row visibility for the orientation
        // the screen opens in; onConfigurationChanged repeats this on rotation.
        applyOrientationLayout(getScreenOrientation());
    }

    /**
     * Overlay permission is a runtime check only from Android 6.0 (API 23), so on API 22 and below
     * the method returns at once. With openSettings false it only checks and opens nothing.
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean openSettings) {

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return;

        if (!Settings.canDrawOverlays(context)) {

            if (openSettings) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())),
                        overlayRequestCode);
            }
        }
    }

    /**
     * Request code passed to startActivityForResult when the overlay settings screen is opened.
     */
    public int overlayRequestCode = 1;
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
    }

    /**
     * Connects the controller and the video view to the manager's player. The controller gets
     * setPlayer even when the player is null, but the video view is attached, and given the
     * current resize mode, only when a player exists.
     */
    private void setupPlayerView() {
        playerControlView = findViewById(R.id.player_control_view);
        playerControlView.addVisibilityListener(visibility -> {
            // When the controller hides, the toolbar, system bars and both adjustment panels hide
            // with it, giving an immersive view.
            if (visibility == View.GONE) {

                toolbar.setVisibility(View.GONE);

                hideSystemUi();

                if (regionVolume != null) regionVolume.setVisibility(View.GONE);
                if (regionBrightness != null) regionBrightness.setVisibility(View.GONE);
            }
            if (visibility == View.VISIBLE) {

                toolbar.setVisibility(View.VISIBLE);

                recordTouchTime();
                showSystemUi();
            }
        });
        // A tap on the visible controller hides it; the container's click listener handles the tap
        // that brings it back.
        playerControlView.setOnClickListener(v -> playerControlView.hide());
        playerControlView.setPlayer(playbackManager.getPlayer());

        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();

        if (playbackManager.getPlayer() == null) {
            return;
        }

        playerView.setPlayer(playbackManager.getPlayer());
        playerView.setResizeMode(resizeMode);
    }

    private void releasePlayerFocus() {
    }

    /**
     * Icon mapping matches the click cycle: shuffle on shows SHUFFLE, 0 shows REPEAT_OFF, 1 shows
     * REPEAT_ONCE, any other value shows REPEAT.
     */
    private void updateRepeatIcon() {
        if (playbackManager.getPlayer() == null) {
            return;
        }

        if (playbackManager.getPlayer().getShuffleModeEnabled()) {
            btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        } else {
            if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
            } else if (playbackManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
            } else {
                btnRepeatMode.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
            }
        }
    }

    //====== Controller Interaction
    private void recordTouchTime() {
        // Every control handler calls this, so any interaction pushes back the poller's hide.
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * When locked, only the unlock button is hidden, because btnLock already hid the controller;
     * otherwise the controller and both panels hide.
     */
    private void hideControls() {
        if (locked) {
            if (btnEnableAllControl != null) btnEnableAllControl.setVisibility(View.GONE);
        } else {
            if (playerControlView != null) playerControlView.hide();

            if (regionVolume != null) regionVolume.setVisibility(View.GONE);
            if (regionBrightness != null) regionBrightness.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the countdown first, then shows the unlock button alone when locked, or the full
     * controller when not.
     */
    private void showControls() {
        recordTouchTime();
        if (locked) {
            if (btnEnableAllControl != null) btnEnableAllControl.setVisibility(View.VISIBLE);
        } else {
            if (playerControlView != null) playerControlView.show();
        }
    }

    //====== Misc Utility Methods
    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same exit path as the back key, including the exit ad.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish runs inside the ad callback whether or not an ad was shown, so leaving waits for
        // AdHelper to report completion; the shared manager's stop is called before the screen
        // closes.
        AdHelper.showExitAd(this, new AdHelper.AdCallback() {
            @Override
            public void onComplete(boolean adShown) {

                if (playbackManager.getPlayer() != null) {
                    playing = !playbackManager.getPlayer().getPlayWhenReady();
                    playPauseDrawable.showPause(false);
                    playbackManager.stop();

                    playPauseDrawable.showPlay(true);
                    playPauseDrawable.showPause(true);
                }
                finish();
            }
        });
    }

    /**
     * Clearing the hide flags brings the bars back while the layout flags stay set, so the video
     * keeps its full-screen layout instead of resizing when the bars appear.
     */
    private void showSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden until the user swipes in from an edge, rather than
        // bringing them back on any touch.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Reads the system brightness setting (0-255) on the bar's 0-100 scale, or returns 70 when that
     * setting does not exist.
     */
    private int getScreenBrightness() {

        int brightness;
        try {
            // Integer math: a system value of 128 gives 12800 / 255 = 50.
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            brightness = 70;
            e.printStackTrace();
        }
        return brightness;

    }

    /**
     * Skip-10s rows show only in landscape. Margins are 10 dp in portrait and 50 dp in landscape.
     * Density is multiplied before the cast, so density 2.75 gives 27 px for 10 dp.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (layoutSkipPre10s != null) layoutSkipPre10s.setVisibility(View.GONE);
            if (layoutSkipNext10s != null) layoutSkipNext10s.setVisibility(View.GONE);

            if (toolbar != null) {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMarginEnd((int) (getScreenDensity() * 10));
            }
            if (btnExpandControl != null) {
                ((ViewGroup.MarginLayoutParams) btnExpandControl.getLayoutParams()).setMarginEnd((int) (getScreenDensity() * 10));
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (toolbar != null) {
                ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMarginEnd((int) (getScreenDensity() * 50));
            }
            if (btnExpandControl != null) {
                ((ViewGroup.MarginLayoutParams) btnExpandControl.getLayoutParams()).setMarginEnd((int) (getScreenDensity() * 50));
            }

            if (layoutSkipPre10s != null) layoutSkipPre10s.setVisibility(View.VISIBLE);
            if (layoutSkipNext10s != null) layoutSkipNext10s.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the configuration value, ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, unlike
     * getRequestedOrientation, which returns an ActivityInfo request.
     */
    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private float getScreenDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the music stream's maximum, raised to at least 1 (a missing audio service gives 0
     * and then 1), or -1 if the query throws; volumeReady records which case happened.
     */
    private int getMaxVolume() {
        int maxVolume = 0;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            maxVolume = (audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0);
            maxVolume = (maxVolume < 1 ? 1 : maxVolume);
            volumeReady = true;
        } catch (Throwable e) {
            volumeReady = false;
            e.printStackTrace();
            return -1;
        }

        return maxVolume;
    }

    private int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Reports 0 when the audio service is missing.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Sets brightness for this window only and leaves the system setting untouched. Levels are
     * raised to at least 5 so the screen never goes fully dark: 0 becomes 0.05, 50 becomes 0.5 and
     * 100 becomes 1.0.
     */
    private void setBrightness(int level) {
        if (level <= 5) {
            level = 5;
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) level / 100;
        getWindow().setAttributes(lp);
    }

    /**
     * First moves the stream one step toward the level, raising it when the level is at or above
     * the current one, then sets the exact level. Flags of 0 keep the system volume panel from
     * appearing over the video. Any exception from either call is ignored.
     */
    public void setVolume(int level) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = getCurrentVolume();

        if (audioManager != null) {
            int dir = (level >= currentVolume ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER);
            try {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, dir, 0);
            } catch (Throwable t) {
            }
        }
        if (audioManager != null) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
            } catch (Throwable t) {
            }
        }

    }

    /**
     * Requests the orientation and updates the icon, and that update also stores the value back in
     * PlayerSettings.
     */
    private void applyOrientation(int orientation) {

        setRequestedOrientation(orientation);

        updateRotationIcon(orientation);
    }

    /**
     * Landscape forms show the landscape icon, portrait forms the portrait icon and sensor or full
     * sensor the free-rotation icon; any other value keeps the old icon. The value is stored in
     * PlayerSettings in every case, and applyOrientation reads it back on the next open.
     */
    private void updateRotationIcon(int orientation) {

        if (btnRotation != null) {

            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                btnRotation.setIcon(MaterialDrawableBuilder.IconValue.PHONE_ROTATE_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                btnRotation.setIcon(MaterialDrawableBuilder.IconValue.PHONE_ROTATE_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                btnRotation.setIcon(MaterialDrawableBuilder.IconValue.SCREEN_ROTATION);
            }
        }
        PlayerSettings.getInstance(this).setOrientation(orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the margins and skip-row visibility whenever a rotation reaches the activity
        // as a configuration change.
        applyOrientationLayout(newConfig.orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds the more_option menu; returning true makes it show.
        getMenuInflater().inflate(R.menu.more_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item toggles the playlist panel and re-enters immersive mode, info opens a
        // details dialog for the current video, and share hands the file path to
        // DurationFormatter; the method returns false in every case.
        int id = item.getItemId();

        if (id == R.id.action_menu) {

            if (expandableRecyclerViewLayout != null) {
                expandableRecyclerViewLayout.toggle();
                hideSystemUi();
            }

        } else if (id == R.id.action_info) {

            if (playbackManager.currentVideo != null) {
                showVideoInfo(playbackManager.currentVideo);
            }

        } else if (id == R.id.action_share) {

            DurationFormatter.shareFile(this, playbackManager.currentVideo.getPath());
        }
        return false;
    }

    private void showVideoInfo(VideoEntry video) {


        // Builds a one-off dialog filled from the given entry; the view is inflated with a null
        // parent because the dialog becomes its container, and nothing is kept after it shows.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view =
                getLayoutInflater().inflate(R.layout.content_video_info, null);

        TextView txtVideoTitle = view.findViewById(R.id.txtVideoTitle);
        txtVideoTitle.setText(video.getTitle());

        TextView txtLocation = view.findViewById(R.id.txtLocation_value);
        txtLocation.setText(video.getPath());

        TextView txtFormat = view.findViewById(R.id.txtFormat_value);
        txtFormat.setText(DurationFormatter.getFormat(video.getPath()));


        TextView txtDuration = view.findViewById(R.id.txtDuration_value);
        txtDuration.setText(DurationFormatter.formatDuration(video.getDuration()));


        TextView txtDateAdded = view.findViewById(R.id.txtDateAdded_value);
        txtDateAdded.setText(video.getThumbnail());


        TextView txtFileSize = view.findViewById(R.id.txtFileSize_value);
        txtFileSize.setText(video.getDateAdded());


        TextView txResolution = view.findViewById(R.id.txResolution_value);
        txResolution.setText(video.getSourceUrl());

        builder.setView(view);
        builder.create().show();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the poller; controlContainer is null when setupControls returned early for a
        // missing player, so nothing is posted in that case.
        if (controlContainer != null) {
            controlContainer.postDelayed(hideControlsRunnable, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        releasePlayerFocus();
        // Removes every queued run of the poller so it stops while the screen is not in the
        // foreground.
        if (controlContainer != null) {
            controlContainer.removeCallbacks(hideControlsRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Preview callbacks from the time bar registered in setupControls; the thumbnails come from
     * the preview loader, so these do nothing.
     */
    @Override
    public void onStartPreview(PreviewView previewBar, int progress) {

    }

    @Override
    public void onPreview(PreviewView previewBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopPreview(PreviewView previewBar, int progress) {

    }
}
