/*
 * Reads and writes the player screen's two settings through one lazily created instance over a
 * private preferences file, so every caller shares the same SharedPreferences object and stored
 * values.
 */
package app.video.player.lib.playback.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The player screen's settings, kept in SharedPreferences: background audio and the screen
 * orientation.
 */
public class PlayerSettings {

    /**
     * Created on the first getInstance call and reused afterwards; the Context passed to later
     * calls is ignored.
     */
    private static PlayerSettings instance;

    private final SharedPreferences preferences;

    private PlayerSettings(Context context) {
        // The application context is kept rather than the caller's, so holding this singleton does
        // not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static PlayerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerSettings(context);
        }
        return instance;
    }

    public boolean isBackgroundAudioEnabled() {
        return preferences.getBoolean("background_audio", false);
    }

    public void setBackgroundAudioEnabled(boolean enabled) {
        preferences.edit().putBoolean("background_audio", enabled).apply();
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value; full sensor until one is chosen. */
    public int getOrientation() {
        return preferences.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public void setOrientation(int orientation) {
        preferences.edit().putInt("orientation", orientation).apply();
    }
}
