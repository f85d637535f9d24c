package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for afollestad's MaterialDialog 0.9: a plain AlertDialog with a title, a message and
 * positive/negative buttons that call their callbacks (the dialog then closes).
 */
public class MaterialDialog extends AlertDialog {

    private MaterialDialog(Context context) {
        super(context);
    }

    /** A button callback. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** The builder. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Sets the content (message). */
        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Sets the positive button's text. */
        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** Sets the negative button's text. */
        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Sets the positive button's callback. */
        public Builder onPositive(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        /** Sets the negative button's callback. */
        public Builder onNegative(SingleButtonCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText,
                        callback(dialog, onPositive, DialogAction.POSITIVE));
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText,
                        callback(dialog, onNegative, DialogAction.NEGATIVE));
            }
            dialog.show();
            return dialog;
        }

        private static DialogInterface.OnClickListener callback(final MaterialDialog dialog,
                final SingleButtonCallback callback, final DialogAction which) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int button) {
                    if (callback != null) {
                        callback.onClick(dialog, which);
                    }
                }
            };
        }
    }
}
