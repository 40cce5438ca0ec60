/*
 * Runs a five-second countdown off the main thread, drives the activity's progress bar from it,
 * and then shows the close control.
 */
package app.chime;

import android.os.AsyncTask;

import com.evviria.pendulumclock.LikeActivity;

public class CountdownTask extends AsyncTask<Void, Integer, Void>
{
    public final LikeActivity activity;

    public CountdownTask(LikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        // Publishes 9 down to 0, one value every 500 ms, so the ten updates take about five
        // seconds.
        int i = 10;
        while (i > 0)
        {
            i--;
            publishProgress(i);

            try
            {
                Thread.sleep(500);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress)
    {
        activity.progressBar.setProgress(progress[0]);

        // Zero is the last value published, so close appears only when the countdown ends.
        if (progress[0] == 0)
        {
            activity.setCloseVisible(Boolean.TRUE);
        }
    }
}
