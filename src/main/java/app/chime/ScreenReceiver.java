/*
 * Stops the shared chime when the screen turns on, if the stop-on-wake preference allows it; a
 * screen-off event does nothing.
 */
package app.chime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util.StringUtil;

public class ScreenReceiver extends BroadcastReceiver
{
    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logWithRandomTag("ScreenReceiver onReceive");
        // Preferences are read on every broadcast, so a change takes effect at the next screen
        // event. An unset StopOnWakeKey counts as true.
        prefs = context.getSharedPreferences("PendulumClockPrefs", Context.MODE_PRIVATE);

        if (prefs.getBoolean("StopOnWakeKey", true))
        {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
            {
            }
            else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
            {
                //Check and stop music
                try
                {
                    // If no ChimePlayer exists yet, getInstance creates one with this receiver's
                    // context. Stopping it still sets the shared stopped flag.
                    ChimePlayer chimePlayer = ChimePlayer.getInstance(context);
                    chimePlayer.stop();
                } catch (Exception e)
                {
                    Logger.logWithRandomTag(StringUtil.startBuilder("ChimeTime Error ").append(e.getMessage()).toString());
                }
            }
        }
    }
}
