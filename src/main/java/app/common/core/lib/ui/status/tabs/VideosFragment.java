package app.common.core.lib.ui.status.tabs;

/** The Videos tab of the WhatsApp statuses screen: the video statuses. */
public class VideosFragment extends StatusFragment {
    public VideosFragment() {
        super("video/");
    }
}
