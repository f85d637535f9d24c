package app.player;

import android.content.Context;
import android.net.Uri;

import com.anchorfree.R;

import e.h.b.b.h0;
import e.h.b.b.k_2;
import e.h.b.b.v0.a;
import e.h.b.b.v0.c_2;
import e.h.b.b.x0.j_2;
import e.h.b.b.x0.o;
import e.h.b.b.x0.q;
import e.h.b.b.y0.f0;

/**
 * Owns one player instance and records its position and play state in PlayerManager.
 */
public class PlayerController {

    public h0 player;
    public c_2 mediaSourceFactory;
    public j_2.a dataSourceFactory;

    public Context context;

    public PlayerManager manager = PlayerManager.getInstance();


    public PlayerController(Context context) {
        this.context = context;
        // The player is built in the constructor, so it is usable as soon as the object exists.
        initPlayer();
    }

    private void initPlayer() {
        o videoTrackSelectionFactory = new o();
        // The user agent is built from the app name string resource.
        dataSourceFactory = new q(context, f0.c(context,
                context.getString(R.string.app_name)));
        a.a_2 trackSelectionFactory =
                new a.a_2(videoTrackSelectionFactory);
        mediaSourceFactory = new c_2(trackSelectionFactory);
        // Create the player
        player = k_2.a(context, mediaSourceFactory);
        // Starts with play-when-ready set to true, matching the default in PlayerManager.
        player.c(true);
    }

    public h0 getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.w();
    }

    public h0 getPlayerInstance() {
        return player;
    }

    /**
     * Copies the current position and play state into the shared manager so a later prepare can
     * resume from them.
     */
    public void savePosition() {
        if (player == null) {
            return;
        }
        manager.position = player.getCurrentPosition();
        manager.playWhenReady = player.w();
    }

    /**
     * Once the player is set to null, the guarded methods become no-ops; prepare does not check
     * for null, so it must not be called after release.
     */
    public void release() {
        if (player != null) {
            player.a();
            player = null;
            mediaSourceFactory = null;
        }
    }

    /**
     * Loads whatever PlayerManager.getCurrentPath returns, including the fallback string when no
     * video is set; set currentVideo before calling this.
     */
    public void prepare(boolean resetPosition, boolean resetState) {
        // This is the MediaSource representing the media to be played.
        e.h.b.b.o0.c_2 extractorsFactory = new e.h.b.b.o0.c_2();
        // dataSourceFactory survives release, but the player it feeds does not.
        e.h.b.b.t0.q mediaSource = new e.h.b.b.t0.q.d_2(dataSourceFactory).a(extractorsFactory)
                .a(Uri.parse(PlayerManager.getInstance().getCurrentPath()));
        player.a(mediaSource, resetPosition, resetState);
    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        player.a(volume);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) {
            return;
        }
        player.c(playWhenReady);
    }
}
