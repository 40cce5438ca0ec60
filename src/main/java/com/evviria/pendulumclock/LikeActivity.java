package com.evviria.pendulumclock;

import android.widget.ProgressBar;

import b.b.k.h;

// SKELETON: to be completed.
public class LikeActivity extends h {
    public ProgressBar progressBar;

    public void setCloseVisible(Boolean visible) {
    }
}
