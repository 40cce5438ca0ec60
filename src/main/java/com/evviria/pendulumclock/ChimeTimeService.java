/*
 * Plays the chime for each alarm that Alarm.onReceive enqueues. onHandleIntent loads the
 * preferences into mPreferences, stops if the service is disabled, and registers the screen
 * receiver only while playChime runs. playChime first picks day or night volume. Outside test mode
 * it skips minutes that fall between chime slots. It then either skips the chime or limits it when
 * music or a call is active. It plays the quarter tune for the pendulum tone, then either strikes
 * the hour, speaks the time through TTSService, or plays the tone once. Finally it records the
 * slot start as LastChimeKey and cancels the playing notification.
 */
package com.evviria.pendulumclock;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.core.app.JobIntentService;

import app.chime.ChimePlayer;
import app.chime.ScreenReceiver;

import app.chime.Logger;

import java.util.Calendar;
import java.util.Locale;

public class ChimeTimeService extends JobIntentService {

    /**
     * A new ScreenReceiver per service instance. It is registered and unregistered inside each
     * onHandleIntent call.
     */
    public BroadcastReceiver chimeReceiver;

    public ChimeTimeService() {
        chimeReceiver = new ScreenReceiver();
    }

    public static void enqueueChime(Context context, Intent intent) {
        // Every chime goes through the same job id 1000.
        JobIntentService.enqueueWork(context, ChimeTimeService.class,
                1000, intent);
    }

    public SharedPreferences mPreferences = null;

    @Override
    public void onHandleIntent(Intent intent) {

        Logger.logWithRandomTag("Chime Service onCreate");


        long th = -1;
        // A missing extra leaves th at -1, and -1 is still used as the log tag.
        if (intent.getLongExtra("th", -1) != -1) {
            th = intent.getLongExtra("th", -1);
            Logger.logWithTag("th :" + th, th);
        }

        // playChime reads mPreferences, so it has to be loaded here before playChime is called.
        mPreferences = getApplicationContext().getSharedPreferences("PendulumClockPrefs", Context.MODE_PRIVATE);

        if (!mPreferences.getBoolean("serviceKey", true)) {
            Logger.logWithTag("Chime disabled", th);
            return;
        }


        // Registering, playing and unregistering each have their own try block, so a failure in
        // one step still lets the later ones run.
        try {
            // register the screen on/off receiver while the chime plays
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(chimeReceiver, filter);
            Logger.logWithTag("Receiver Registered ", th);
        } catch (Exception e) {
            Logger.logWithTag("Receiver Register Error " + e.getMessage(), th);
            e.printStackTrace();
        }

        try {
            playChime(th);
        } catch (Exception e) {
            Logger.logWithTag("Play Tone Error " + e.getMessage(), th);
            e.printStackTrace();
        }
        try {
            unregisterReceiver(chimeReceiver);
        } catch (Exception e) {
            Logger.logWithTag("Unregister Receiver "+e.getMessage(), th);
            e.printStackTrace();
        }
    }
    //region play sounds

    public void playChime(long th) {

        // play tone
        Logger.logWithTag("Chime Service PlayTone", th);
        // reset the stopped flag
        ChimePlayer.stopped = false;
        Calendar calendar = Calendar.getInstance();
        // HOUR runs from 0 to 11, so 0 is turned into 12 for the strike count and the spoken hour.
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0)
            hour = 12;
        int minute = calendar.get(Calendar.MINUTE);

        int timeHour= calendar.get(Calendar.HOUR_OF_DAY);
        // With the defaults, day runs from hour 7 up to but not including 23. At 22:30 the day
        // volume 8 becomes 0.8; at 23:00 the night volume 6 becomes 0.6.
        int dayHour = 4 + mPreferences.getInt("DayHourKey", 3);
        int nightHour = 20 + mPreferences.getInt("NightHourKey", 3);

        float vol;
        if (timeHour >= dayHour && timeHour < nightHour) {
            int volume = mPreferences.getInt("VolumeDayKey", 8);
            vol = volume / 10f;
        }else {
            int volume = mPreferences.getInt("VolumeNightKey", 6);
            vol = volume / 10f;
        }

        int volRange = mPreferences.getInt("VolumeBaseKey", 0);

        boolean bTest = mPreferences.getBoolean("TestModeKey", false);

        // Minutes per chime slot for the chosen frequency.
        int unit = 30;
        int occurrence = mPreferences.getInt("occurKey", 0 );
        if (occurrence == 2 ) {
            unit = 15;
        } else if (occurrence == 1) {
            unit = 60;
        } else {
            unit = 30;
        }
        long last = mPreferences.getLong("LastChimeKey", Calendar.getInstance().getTimeInMillis() - unit*1000 );
        Calendar clast = Calendar.getInstance();
        clast.setTimeInMillis(last);

        // Outside test mode, minutes 6–14, 18–23, 35–44 and 49–58 return without playing, so only
        // calls near :00, :15, :30 or :45 chime. Test mode skips this check and clears its own
        // flag, so it applies to one run only.
        if (!bTest) {

            // if not past 5 and before 15, not past 17 and before 24, not past 34 and before 45, and not past 48 and before 59.
            if ((minute > 5 && minute < 15) || (minute > 17 && minute < 24) ||
                    (minute > 34 && minute < 45 ) || (minute > 48 && minute < 59)) {

                Logger.logWithTag("Whoops Playing 2nd Time : Last Chime at " + String.valueOf(clast.get(Calendar.HOUR_OF_DAY))
                        + ":" + String.valueOf(clast.get(Calendar.MINUTE)) + " Cur Time : "+
                        String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + calendar.get(Calendar.MINUTE)
                        + " Diff :" + (calendar.getTimeInMillis() - clast.getTimeInMillis())  + " Schedule : " + (unit * 1000)
                        , th);
                return ;
            }
        } else {

            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("TestModeKey", false);
            editor.apply();
        }

        int nSpeak = mPreferences.getInt("speakTimeKey", 0);
        //region music running options
        int musicOption = mPreferences.getInt("WhenMusicRunningKey", 0);
        // Option 0 skips the chime while music plays or a call is active. Option 1 forces nSpeak
        // to 0 and minute to 15, so no hour strikes and no speech happen and the tone is played
        // once.
        if (musicOption == 0 || musicOption == 1) {
            AudioManager manager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (manager != null && (manager.isMusicActive() || manager.getMode() == AudioManager.MODE_IN_CALL)) {
                Logger.logWithTag("Chime Service Music is running, Opt :" + musicOption, th);
                if (musicOption == 0) {
                    return;
                } else {
                    nSpeak = 0;
                    minute = 15;
                }
            }
        }
        //endregion
        MainActivity.notifyPlaying(getApplicationContext(), "Playing chime, Tap to stop");

        int cnt = 1;
        int seek = 0;
        int dur = 0;
        String song = mPreferences.getString("toneKey", "Pendulum Clock.mp3");
        // check type
        int chimeType = mPreferences.getInt("TypeKey", 0);
        boolean bPendulum = false;

        // The quarter tune depends on the minute: below 5, below 20, below 35, or otherwise.
        if ("Pendulum Clock.mp3".equals(song)) {
            bPendulum = true;
            String quarterSong;
            if (minute < 5)
                quarterSong = "341-41116-00.mp3";
            else if (minute < 20)
                quarterSong = "341-41116-14.mp3";
            else if (minute < 35)
                quarterSong = "341-41116-12.mp3";
            else
                quarterSong = "341-41116-34.mp3";


            // play the pendulum clock chime for the current quarter
            ChimePlayer.getInstance(getApplicationContext())
                    .playSong(quarterSong, true, 0,
                            0, vol, volRange, th );

        }

        seek = (int)mPreferences.getLong("SeekKey", 30);

        // Hour strikes happen only near the top of the hour and when speaking is off.
        if (nSpeak == 0 && minute < 12 ) {
            dur = (int)mPreferences.getLong("DurKey", 1530);

            cnt = hour;
            if (chimeType != 0)
                cnt = 2;

            // Example: hour 3, non-pendulum tone, seek 30, dur 1530. Strike 0 plays from 0 for
            // 1530, strike 1 from 30 for 1500, and strike 2 from 30 with length 0, as the last
            // strike always has.
            for (int i = 0; i < cnt; i++) {
                int st = 0;
                if (bPendulum || i > 0) {
                    st = seek;
                }
                int dr = dur - st;
                if (i == cnt - 1)
                    dr = 0;

                ChimePlayer.getInstance(getApplicationContext())
                        .playSong(song, true, st,
                               dr, vol, volRange, th );

            }
        } else if (nSpeak > 0) {

            ChimePlayer.getInstance(getApplicationContext())
                    .playSong(song, true, 0, 0, vol, volRange, th );

            String speakText = mPreferences.getString("SalutationTextKey", "Hey!!!");

            String msg;
            // Mode 1 at 3:15 PM gives "Hey!!!, It's 3 , 15 PM." when the default-locale AM/PM name
            // is "PM". Other modes use quarter phrases, and hour % 12 + 1 makes "Quarter to" after
            // hour 12 read 1.
            if (nSpeak == 1) {

                msg = speakText + ", It's " + String.valueOf(hour)
                        + ((minute >= 15) ? (" , " + String.valueOf(minute)) : "") +
                        " " +
                        calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()) + ".";
            } else {
                msg = speakText + ", It's " +
                        (minute >= 45 ? (" Quarter to " + String.valueOf(hour % 12 + 1)) :
                                (minute >= 30 ?  (" Half past " + String.valueOf(hour)) :
                                    (minute < 15 ? (String.valueOf(hour) + " O'clock.") :
                                        (" Quarter past " + String.valueOf(hour)))));
            }

            Intent intent = new Intent();
            intent.putExtra("MESSAGE", msg);
            // The spoken text goes to TTSService in the MESSAGE extra after the tone has started.
            TTSService.enqueueSpeech(getApplicationContext(), intent);

            Logger.logWithRandomTag("Alarm : Service Started ");
        }
        else {
            // play just the one
            ChimePlayer.getInstance(getApplicationContext())
                    .playSong(song, false, bPendulum ? seek : 0,
                            0, vol, volRange, th );
        }

        // update the last chime value
        if (!bTest) {
            SharedPreferences.Editor editor = mPreferences.edit();
            // Stores the minute as playChime used it, including the 15 forced by music option 1.
            editor.putString("LastChimeTimeKey", String.valueOf(hour) + ":" + String.valueOf(minute));

            calendar = Calendar.getInstance();

            // Rounds the current time down to the start of its slot, the reverse of Alarm's
            // rounding up. At 10:47 this gives 10:45:01 for quarter-hour, 10:00:01 for hourly and
            // 10:30:01 for half-hour.
            int sched = 30;
            occurrence = mPreferences.getInt("occurKey", 0 );
            if (occurrence == 2) {
                sched = 0;
                if (calendar.get(Calendar.MINUTE) >= 45)
                    sched = 45;
                else if (calendar.get(Calendar.MINUTE) >= 30)
                    sched = 30;
                else if (calendar.get(Calendar.MINUTE) >= 15)
                    sched = 15;
                else if (calendar.get(Calendar.MINUTE) >= 0)
                    sched = 0;
            } else if (occurrence == 1) {
                sched = 0;
            } else {
                if (calendar.get(Calendar.MINUTE) < 30) {
                    sched = 0;
                } else {
                    sched = 30;
                }
            }
            calendar.set(Calendar.MINUTE, sched);
            calendar.set(Calendar.SECOND, 1);
            editor.putLong("LastChimeKey", calendar.getTimeInMillis());
            editor.apply();
        }
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes the "Playing chime" notification posted earlier through notifyPlaying, using
        // MainActivity.chimeNotificationId.
        if (notificationManager != null) {
            // remove play notification
            notificationManager.cancel(MainActivity.chimeNotificationId);
        }
    }

    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
