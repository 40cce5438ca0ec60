/*
 * Starts a MediaPlayer as soon as its asynchronous prepare completes, so playback begins only once
 * the source is ready.
 */
package app.chime;

import android.media.MediaPlayer;

import com.evviria.pendulumclock.Recording_List;

public class RecordingPreparedListener implements MediaPlayer.OnPreparedListener
{
    public final Recording_List recordingList;

    public RecordingPreparedListener(Recording_List recordingList)
    {
        this.recordingList = recordingList;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mp.start(); // Play the file
    }
}
