package com.evviria.pendulumclock;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

// SKELETON: to be completed.
public class TTSService extends JobIntentService {
    public static void enqueueSpeech(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, TTSService.class, 1001, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
