package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for Android's view-binding interface (no registry serves the viewbinding library),
 * which PermissionX's request-reason dialog implements: a binding hands out its root view.
 */
public interface ViewBinding {
    View getRoot();
}
