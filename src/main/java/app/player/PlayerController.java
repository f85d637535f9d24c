/*
 * Builds and drives one ExoPlayer instance for progressive playback. The constructor creates the
 * data source factory, the adaptive track selector and the player right away, with autoplay on.
 * prepare then loads whatever path PlayerManager currently holds. savePosition copies the position
 * and play-when-ready flag into the shared PlayerManager singleton. After release drops the
 * player, the methods that check for null do nothing.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

public class PlayerController {

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public DataSource.Factory dataSourceFactory;

    public Context context;

    /**
     * This is the same singleton that PlayerManager.getInstance returns, so saved state is visible
     * to every other user of it.
     */
    public PlayerManager manager = PlayerManager.getInstance();


    public PlayerController(Context context) {
        this.context = context;
        initPlayer();
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        // The user agent is built from the app name string resource and goes with every request
        // made through this factory.
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context,
                context.getString(R.string.app_name)));
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        // Create the player
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter).build();
        // Playback starts as soon as the player is prepared and ready.
        player.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // Reports the play-when-ready flag rather than whether frames are rendering, so a player
        // that is still buffering counts as playing.
        return player.getPlayWhenReady();
    }

    public SimpleExoPlayer getPlayerInstance() {
        return player;
    }

    public void savePosition() {
        if (player == null) {
            return;
        }
        manager.position = player.getCurrentPosition();
        manager.playWhenReady = player.getPlayWhenReady();
    }

    public void release() {
        if (player != null) {
            player.release();
            // Setting the fields to null after release lets the null checks in the other methods
            // detect a released controller.
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Has no null check, so it must run before release. The two flags go straight to ExoPlayer and
     * decide whether position and state are reset. When no current video is set, the Uri comes
     * from PlayerManager's fallback string.
     */
    public void prepare(boolean resetPosition, boolean resetState) {
        // This is the MediaSource representing the media to be played.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory)
                .createMediaSource(Uri.parse(PlayerManager.getInstance().getCurrentPath()));
        player.prepare(mediaSource, resetPosition, resetState);
    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        player.setVolume(volume);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(playWhenReady);
    }
}
