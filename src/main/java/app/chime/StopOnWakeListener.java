/*
 * Saves the stop-on-wake switch under StopOnWakeKey, the key name ScreenReceiver checks, each time
 * the switch changes.
 */
package app.chime;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.evviria.pendulumclock.MainActivity;

public class StopOnWakeListener implements CompoundButton.OnCheckedChangeListener
{
    public final MainActivity activity;

    public StopOnWakeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor prefEdit = activity.prefs.edit();
        // apply writes in the background, so the callback returns without waiting for storage.
        prefEdit.putBoolean("StopOnWakeKey", isChecked);
        prefEdit.apply();
    }
}
