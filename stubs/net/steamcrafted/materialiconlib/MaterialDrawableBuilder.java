package net.steamcrafted.materialiconlib;

/**
 * Stand-in for MaterialIconLib's MaterialDrawableBuilder: only its icon values, the ones the player
 * screen shows.
 */
public class MaterialDrawableBuilder {

    /** The icon values. */
    public enum IconValue {
        REPEAT,
        REPEAT_ONCE,
        REPEAT_OFF,
        SHUFFLE,
        PHONE_ROTATE_LANDSCAPE,
        PHONE_ROTATE_PORTRAIT,
        SCREEN_ROTATION
    }
}
