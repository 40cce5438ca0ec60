/*
 * Persists the chime on/off switch and starts or cancels the scheduled alarm to match.
 * onCheckedChanged first writes the new state under serviceKey. Turning on asks the shared Alarm
 * to schedule through the activity's base context and clears the schedule-time text. Turning off
 * posts a notification and cancels the pending alarm intents through AlarmManager.
 */
package app.chime;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.StringUtil;

import com.evviria.pendulumclock.Alarm;
import com.evviria.pendulumclock.MainActivity;
import com.evviria.pendulumclock.R;

public class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final MainActivity activity;
    public final Alarm alarm;

    public AlarmToggleListener(MainActivity activity, Alarm alarm)
    {
        this.activity = activity;
        this.alarm = alarm;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor prefEdit = activity.prefs.edit();

        // The preference is written before scheduling or cancelling, so it follows the switch even
        // when the cancel below throws.
        prefEdit.putBoolean("serviceKey", isChecked);
        prefEdit.apply();

        if (isChecked)
        {
            TextView textForValue = (TextView) activity.findViewById(R.id.tvScheduleTime);
            alarm.setAlarm(activity.getBaseContext());
            textForValue.setText("");
            return;
        }

        MainActivity.notifyChime(activity.getBaseContext(), "Chime is not active.");
        Context baseContext = activity.getBaseContext();

        try
        {
            Logger.logWithRandomTag("cancelAlarm");
            AlarmManager alarmManager = (AlarmManager) baseContext.getSystemService(Context.ALARM_SERVICE);

            // On API 23 and above, the three indexed intents 0 to 2 are each cancelled. Cancelling
            // needs intents matching those used when scheduling. The Alarm made in onCreate has
            // no context until it has scheduled once, so it gets this one to build them.
            alarm.mContext = baseContext;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                for (int i = 0; i < 3; i++)
                {
                    alarmManager.cancel(alarm.buildAlarmIntent(i));
                }
            }
            else
            {
                // Below API 23 only the single intent from getAlarmIntent is cancelled.
                alarmManager.cancel(alarm.getAlarmIntent());
            }
        } catch (Exception e)
        {
            // Any failure while cancelling is logged under a random tag and swallowed, so the
            // switch and the stored flag both stay off.
            Logger.logWithRandomTag(StringUtil.startBuilder("Cancel Alarm Error ").append(e.getMessage()).toString());
        }
    }
}
