package app.common.core.lib.ui.status.tabs;

/** The Images tab of the WhatsApp statuses screen: the photo statuses. */
public class ImagesFragment extends StatusFragment {
    public ImagesFragment() {
        super("image/");
    }
}
