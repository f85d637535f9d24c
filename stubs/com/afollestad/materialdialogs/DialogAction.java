package com.afollestad.materialdialogs;

/**
 * Stand-in for afollestad's MaterialDialog 0.9 button kinds: which button a callback is for.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
