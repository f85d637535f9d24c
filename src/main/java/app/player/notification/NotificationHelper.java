package app.player.notification;

import app.player.PlayerManager;

/**
 * Keeps the player service's media notification in step with playback: each call posts it again
 * with the current item and play/pause action.
 */
public class NotificationHelper {

    /** Playback runs; {@code newItem} is true when an item has just started. */
    public void notifyPlaying(boolean newItem) {
        update();
    }

    /** Playback is paused; {@code newItem} is true when an item has just been prepared. */
    public void notifyPaused(boolean newItem) {
        update();
    }

    private void update() {
        if (PlayerManager.getInstance().service != null) {
            PlayerManager.getInstance().service.startForegroundNotification();
        }
    }
}
