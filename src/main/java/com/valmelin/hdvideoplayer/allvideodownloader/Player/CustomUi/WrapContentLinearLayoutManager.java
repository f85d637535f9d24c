/*
 * A LinearLayoutManager with no behaviour of its own: the constructor passes context, orientation
 * and reverse flag straight to the superclass.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Player.CustomUi;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The playing-queue panel's layout manager.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
