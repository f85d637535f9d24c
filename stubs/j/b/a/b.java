package j.b.a;

/**
 * Stand-in for MaterialIconLib's MaterialDrawableBuilder: only its icon values, the ones the player
 * screen shows.
 */
public class b {

    /** The icon values (MaterialDrawableBuilder.IconValue). */
    public enum b_2 {
        REPEAT,
        REPEAT_ONCE,
        REPEAT_OFF,
        SHUFFLE,
        PHONE_ROTATE_LANDSCAPE,
        PHONE_ROTATE_PORTRAIT,
        SCREEN_ROTATION
    }
}
