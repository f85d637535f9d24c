package app.prefs;

/**
 * State shared between screens for the life of the process.
 */
public class AppState {
    /** Set when a download has been queued, so the screen below knows to open the listing. */
    public static boolean downloadPending = false;
}
