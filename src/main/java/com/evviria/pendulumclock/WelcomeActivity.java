/*
 * Shows a welcome screen and closes it when the OK button is pressed. The title switches to a
 * troubleshooting message when the activity is launched with a matching "Trouble" extra. A
 * battery-optimisation hint is shown on Android 6.0 and later, and a banner ad is loaded.
 */
package com.evviria.pendulumclock;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.b.k.h;

import c.c.b.a.a.d;

import com.google.android.gms.ads.AdView;

public class WelcomeActivity extends h {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The extra is read only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
        	Bundle extras = getIntent().getExtras();
        	if(extras !=null) {
        		String strvalue = extras.getString("Trouble");
        		// The match ignores case, so a value of "trouble" also switches the title.
        		if(strvalue != null && strvalue.equalsIgnoreCase("Trouble")) {
    		        TextView welactTitleTxt = (TextView) findViewById(R.id.txtWelcomeTitle);
    		        welactTitleTxt.setText(R.string.having_issue);
        		}

        	}
        }

        // Failures here and in the ad setup are only printed, so the OK button below still gets
        // its listener.
        try {
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        	TextView welactDisbatteyOpttxt = (TextView) findViewById(R.id.tvDisableBatteryOpt);
	        	welactDisbatteyOpttxt.setVisibility(View.VISIBLE);
	        }
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        
       try {
    	   /** Initialize the Mobile Ads SDK. */
            a.a.a.a.a_2.h0(this,"ca-app-pub-0000000000000000~0000000000");
            // The banner is loaded only after the ads SDK is initialised on the previous line.
            AdView adView = (AdView) this.findViewById(R.id.adView);
            d adRequest = new d.a_2().b();
            adView.a(adRequest);
       }
       catch(Exception e) {
    	   e.printStackTrace();
       }
        
        Button btnWelcomeOk = (Button) findViewById(R.id.btnWelcomeOk);

        btnWelcomeOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This only finishes this activity, returning to whatever started it.
				finish();
			}
		});
	}
}
