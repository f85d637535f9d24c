package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal 3.x push SDK (no registry serves it with the Firebase it needs). Its
 * push server is not rebuilt: init registers nothing and no push arrives through it.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
