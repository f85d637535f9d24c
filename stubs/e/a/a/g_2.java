package e.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for afollestad's MaterialDialog 0.9 (obfuscated names): a plain AlertDialog with a title,
 * a message and positive/negative buttons that call their callbacks (the dialog then closes).
 */
public class g_2 extends AlertDialog {

    private g_2(Context context) {
        super(context);
    }

    /** A button callback (SingleButtonCallback). */
    public interface n_2 {
        void a(g_2 dialog, int which);
    }

    /** The builder (MaterialDialog.Builder). */
    public static class e_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private n_2 onPositive;
        private n_2 onNegative;

        public e_2(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public e_2 e(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Sets the content (message). */
        public e_2 a(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Sets the positive button's text. */
        public e_2 d(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** Sets the negative button's text. */
        public e_2 b(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Sets the positive button's callback. */
        public e_2 d(n_2 onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        /** Sets the negative button's callback. */
        public e_2 b(n_2 onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public g_2 i() {
            final g_2 dialog = new g_2(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, callback(dialog, onPositive));
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, callback(dialog, onNegative));
            }
            dialog.show();
            return dialog;
        }

        private static DialogInterface.OnClickListener callback(final g_2 dialog, final n_2 callback) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.a(dialog, which);
                    }
                }
            };
        }
    }
}
