/*
 * Speaks one message per queued job on the JobIntentService worker thread. onHandleIntent creates
 * a TextToSpeech engine, blocks on one latch until onInit reports, and speaks with QUEUE_FLUSH. It
 * then blocks on a second latch until the utterance finishes or fails. Each job creates its own
 * engine and shuts it down, so jobs share no state.
 */
package com.evviria.pendulumclock;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.core.app.JobIntentService;

import app.chime.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Speaks the time that ChimeTimeService composed, queued as work with the text in "MESSAGE".
 */
public class TTSService extends JobIntentService {

    /**
     * Any intent carrying a MESSAGE extra is spoken by a later onHandleIntent call on the worker
     * thread.
     */
    public static void enqueueSpeech(Context context, Intent intent) {
        // Job id 1001, apart from the chime's 1000.
        JobIntentService.enqueueWork(context, TTSService.class, 1001, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String msg = intent.getStringExtra("MESSAGE");
        final CountDownLatch ready = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, so the callback can write the status. It starts at ERROR, so a
        // missing onInit also counts as a failure.
        final int[] status = {TextToSpeech.ERROR};

        // The engine reports through onInit on the main thread, so this worker waits for it.
        TextToSpeech tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int result) {
                status[0] = result;
                ready.countDown();
            }
        });
        try {
            // Gives up after 30 s, or on any status other than SUCCESS; the finally block still
            // shuts the engine down.
            if (!ready.await(30, TimeUnit.SECONDS) || status[0] != TextToSpeech.SUCCESS) {
                Logger.logWithRandomTag("TTS init failed : " + status[0]);
                return;
            }
            // Registered before speak, so a quick onDone cannot be missed; onError releases the
            // same latch.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    done.countDown();
                }

                @Override
                public void onError(String utteranceId) {
                    Logger.logWithRandomTag("TTS error : " + utteranceId);
                    done.countDown();
                }
            });
            // Passing an utterance id is what makes the engine report this utterance to the
            // progress listener.
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null, "ChimeTime");
            // The engine is shut down only once the time is spoken, or after a minute at most.
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.logWithRandomTag("TTS interrupted");
        } finally {
            tts.shutdown();
        }
    }
}
