// Stand-in for the ads library's AdView: the ad service is not rebuilt, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.c.b.a.a.d;

/**
 * A plain View, unlike the library's AdView, a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes an ad request; no ad is loaded. */
    public void a(d request) {
    }
}
