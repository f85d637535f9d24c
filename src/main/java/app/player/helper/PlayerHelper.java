package app.player.helper;

import android.content.Context;

/**
 * The player's shared helper, one per process; the player service makes sure it exists.
 */
public class PlayerHelper {

    private static PlayerHelper instance;

    public static PlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerHelper();
        }
        return instance;
    }
}
