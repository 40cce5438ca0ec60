/*
 * Wires the rating screen's buttons in onCreate and then starts a CountdownTask with this
 * activity. The task later calls setCloseVisible to reveal the close button.
 */
package com.evviria.pendulumclock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.chime.CountdownTask;

import b.b.k.h;

/**
 * The rating screen: a countdown on the progress bar, then a close control; a rate control opens
 * the app's store page and a support control opens the pay screen.
 */
public class LikeActivity extends h {
    public ProgressBar progressBar;
    public Button btnLikeClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnLikeClose = (Button) findViewById(R.id.btnLikeClose);

        btnLikeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store link is built from getPackageName(), so it points at the installed
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    // No store app to open the page.
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), pay.class));
            }
        });

        // Started last, after btnLikeClose is assigned, because the countdown's call to
        // setCloseVisible uses that field.
        new CountdownTask(this).execute();
    }

    /** Shows the close control (the countdown calls this once it reaches 0). */
    public void setCloseVisible(Boolean visible) {
        // INVISIBLE keeps the button's space in the layout, so showing it does not shift other
        // views. A null Boolean would throw when unboxed.
        btnLikeClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
