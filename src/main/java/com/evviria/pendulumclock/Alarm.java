/*
 * Schedules the chime alarms and receives them when they go off. scheduleAlarms rounds the current
 * time up to the next chime slot for the chosen frequency. On Android M and later it sets three
 * alarm clocks one interval apart; on older versions it sets a single repeating alarm. It then
 * moves the stored next-chime time into CurChimeKey and saves the new one. onReceive reschedules
 * on KitKat and later, then hands a timestamped intent to ChimeTimeService, which plays the chime.
 */
package com.evviria.pendulumclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.chime.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Manages alarms for chimes
 * <p>
 * On Android M+ devices, sets alarm clocks for the next chimes; on older
 * devices, sets a repeating alarm from the device time. On KitKat+ devices
 * the alarms are scheduled again each time one goes off.
 */
public class Alarm extends BroadcastReceiver {

    /**
     * Set by scheduleAlarms and onReceive before any intent is built, because buildAlarmIntent
     * uses it as the context for both the Intent and the PendingIntent.
     */
    public Context mContext = null;

    public final PendingIntent getAlarmIntent() {
        return buildAlarmIntent(0);
    }

    /**
     * The request code keeps the three alarms apart. FLAG_CANCEL_CURRENT replaces any pending
     * intent with the same code. getAlarmIntent uses code 0, the same intent as the first alarm.
     * Each alarm is set with this intent as its operation, so cancelling a rebuilt one removes it.
     */
    public final PendingIntent buildAlarmIntent(int requestCode) {
        Intent i = new Intent(mContext, Alarm.class);
        String ALARM_ACTION = "com.evviria.pendulumclock.intent.action.ALARM";
        i.setAction(ALARM_ACTION);
        return PendingIntent.getBroadcast(mContext, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public String setAlarm(Context context) {
        return scheduleAlarms(context, false);
    }

    public String scheduleAlarms(Context context, boolean bListener) {

        mContext = context;

        String next = "";
        DateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

        Logger.logWithRandomTag("Set Alarm Start ");

        // if service is not enabled return
        SharedPreferences preferences = context.getSharedPreferences("PendulumClockPrefs", Context.MODE_PRIVATE);
        Logger.logWithRandomTag("Service Enabled : " +String.valueOf( preferences.getBoolean("serviceKey", true)) );
        if (!preferences.getBoolean("serviceKey", true))
            return next;

        // Starts at the current time and is moved forward to the first chime. For example, with
        // the quarter-hour option at 10:47 the slot is minute 0, giving 11:00:01. With the
        // half-hour option at 10:20 it gives 10:30:01.
        Calendar calendar = Calendar.getInstance();

        // check occurrence 0 - half hour, 1 - hour, 2 - quarter hour
        // sched is the minute of the next chime, interval the minutes between chimes
        int sched = 30;
        int interval = 30;
        int occurrence = preferences.getInt("occurKey", 0 );
        if (occurrence == 2 ) {
            interval = 15;
            if (calendar.get(Calendar.MINUTE) >= 45)
                sched = 0;
            else if (calendar.get(Calendar.MINUTE) >= 30)
                sched = 45;
            else if (calendar.get(Calendar.MINUTE) >= 15)
                sched = 30;
            else if (calendar.get(Calendar.MINUTE) >= 0)
                sched = 15;
            else
                sched = 0;
        } else if (occurrence == 1) {
            sched = 0;
            interval = 60;
        } else {
            if (calendar.get(Calendar.MINUTE) < 30) {
                sched = 30;
            } else {
                sched = 0;
            }
        }
        calendar.set(Calendar.MINUTE, sched);
        // Second 1 places each chime just after the slot boundary.
        calendar.set(Calendar.SECOND, 1);
        // Minute 0 always means the next hour. Calendar.add carries over into the next day, so
        // 23:40 becomes 00:00:01 of the following day.
        if (sched == 0)
            calendar.add(Calendar.HOUR, 1);

        String gt = sdf.format(new Date(calendar.getTimeInMillis()));
        Logger.logWithRandomTag("CTime " + gt);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null)
            for (int i = 0; i < 3; i++) {

                // Offsets each of the three alarms by whole intervals. With a 15-minute interval,
                // i = 2 adds 30 * 60 * 1000 = 1,800,000 ms.
                long alarmTime = calendar.getTimeInMillis() + (interval * i) * 60 * 1000;
                DateFormat df = SimpleDateFormat.getDateTimeInstance();
                Logger.logWithRandomTag("Setting alarm for next " + String.valueOf(interval*i) + " minutes."
                        + " Time :" +df.format(new Date(alarmTime)));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only a direct setAlarm call cancels first; the receiver path (bListener
                    // true) sets the alarms without cancelling. Request code i keeps each alarm
                    // clock's broadcast separate.
                    if (!bListener)
                        am.cancel(buildAlarmIntent(i));
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, PendingIntent.getActivity(context, i,
                            new Intent(context, MainActivity.class), 0)), buildAlarmIntent(i));
                } else {
                    if (!bListener)
                        am.cancel(getAlarmIntent());
                    // Older versions rely on one repeating alarm starting at the first chime time,
                    // so the loop stops after the first pass.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval * 60 * 1000, getAlarmIntent());
                    break;
                }
            }
        else {
            Logger.logWithRandomTag("Alarm not found!");
        }



        // Moves the previously saved next chime into CurChimeKey, using the current time when none
        // was saved, before recording the new first chime.
        long last = preferences.getLong("NextChimeKey", Calendar.getInstance().getTimeInMillis());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("CurChimeKey", last);
        editor.putLong("NextChimeKey", calendar.getTimeInMillis());
        editor.apply();

        Logger.logWithRandomTag("Alarm Set : " + String.valueOf(
                calendar.getTimeInMillis()) + " " + String.valueOf(
                        interval * 60 * 1000) + " Occur : " + occurrence + " time : "
                + Logger.dateFormat.format(calendar.getTime())
                );
        // The "Next Chime" notification is shown only for direct setAlarm calls, not when
        // rescheduling from onReceive.
        if (!bListener)
            MainActivity.notifyChime(context, String.format("Next Chime at %s", gt));

        return next;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logWithRandomTag("Alarm : onReceive");

        mContext = context;
        try {
            // On KitKat and later each alarm that fires schedules the next set. Passing true skips
            // the cancel and the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scheduleAlarms(context, true);
            }
            Intent broadcastIntent = new Intent();

            // The firing time travels as the "th" extra, and the service uses it to tag its log
            // lines.
            long th = Calendar.getInstance().getTimeInMillis();
            broadcastIntent.putExtra("th", th);

            ChimeTimeService.enqueueChime(context, broadcastIntent);

            Logger.logWithRandomTag("Alarm : Service Started " + th);

        }
        catch (Exception e) {
            Logger.logWithRandomTag("Alarm : Error :" + e.getMessage());
            // Logs the failure, then rethrows it so it is not swallowed.
            throw e;
        }

    }
}
