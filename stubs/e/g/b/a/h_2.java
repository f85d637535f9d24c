package e.g.b.a;

/**
 * Stand-in for PreviewSeekBar's PreviewView: a view that previews a position while it is scrubbed.
 */
public interface h_2 {

    /** The preview-change listener (PreviewView.OnPreviewChangeListener). */
    interface a {
        /** The preview moved to progress. */
        void a(h_2 previewView, int progress, boolean fromUser);

        /** The preview started at progress. */
        void a(h_2 previewView, int progress);

        /** The preview stopped at progress. */
        void b(h_2 previewView, int progress);
    }
}
