/*
 * Stops the shared ChimePlayer when started with the matching extra, then finishes inside
 * onCreate, so no screen stays up.
 */
package com.evviria.pendulumclock;

import android.os.Bundle;

import app.chime.ChimePlayer;

import b.b.k.h;

/**
 * Opened by a tap on the "Playing chime" notice: stops the chime and closes, showing nothing.
 */
public class StopPlaying extends h {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The notice passes "isPlaying" as the string "true".
        if ("true".equals(getIntent().getStringExtra("isPlaying"))) {
            ChimePlayer.getInstance(getApplicationContext()).stop();
        }
        // Reached either way, so any other extra, or none, only closes the activity.
        finish();
    }
}
