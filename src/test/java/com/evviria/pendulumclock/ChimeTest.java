/*
 * Drives the chime end to end under Robolectric. Each test fixes the local time with at(), writes
 * preferences with put(), and starts MainActivity, Alarm or the job services. It then checks the
 * scheduled alarms, the notice title, the sounds played and the text handed to speech. setUp
 * resets the ChimePlayer singleton and installs a media shadow that records every prepared source
 * by asset name, so played() can check the order of sounds; run() keeps a started service going
 * until it stops itself.
 */
package com.evviria.pendulumclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.*;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.chime.ChimePlayer;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChimeTest {
    /**
     * Saved once, so tearDown can undo the zone that at() installs in each test.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("PendulumClockPrefs", 0);
    final NotificationManager nm = app.getSystemService(NotificationManager.class);
    final AlarmManager am = app.getSystemService(AlarmManager.class);
    /**
     * Filled by the media provider, which may run on a worker thread; that is why the list is
     * synchronized.
     */
    final List<DataSource> plays = Collections.synchronizedList(new ArrayList<>());
    final Map<Long, String> assets = new HashMap<>();
    /**
     * notice, onMain and gate are shared between the service's worker thread and the test thread,
     * so they are volatile.
     */
    volatile String notice;
    volatile boolean onMain;
    /**
     * A count of zero lets every prepare pass at once; screenOnStopsChimeUnlessTurnedOff swaps in
     * a held latch to pause the first sound.
     */
    volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so no player or stop flag carries over from an earlier test.
        ChimePlayer.instance = null;
        for (String name : app.getAssets().list("musics")) {
            try (AssetFileDescriptor fd = app.getAssets().openFd("musics/" + name)) {
                // Keyed by each asset's start offset, which tells the bundled files apart when the
                // player is given a descriptor and an offset.
                assets.put(fd.getStartOffset(), name);
            }
        }
        // Makes a source opened from an asset descriptor compare equal to its file name, e.g.
        // "Bell1.mp3".
        DataSource.setFileDescriptorTransform((fd, offset) -> assets.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            plays.add(ds);
            // Records the notice title at the moment each sound is prepared, which is while the
            // chime is playing.
            notice = title();
            onMain |= Looper.myLooper() == Looper.getMainLooper();
            // Holds the preparing thread until gate opens, for at most 5 seconds.
            Uninterruptibles.awaitUninterruptibly(gate, 5, TimeUnit.SECONDS);
            // Every sound reports a length of 10 ms and no preparation delay, which keeps each
            // chime short.
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });
        // Defaults for the strike's seek and duration; pendulumPlaysQuarterThenHourStrikes expects
        // the player at position 5 afterwards.
        put("SeekKey", 5L, "DurKey", 20L);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /**
     * Takes key, value pairs. The boxed type of each value picks the typed put, and any other
     * value is cast to String. commit() writes synchronously, so the service sees the values at
     * once.
     */
    void put(Object... kv) {
        SharedPreferences.Editor e = prefs.edit();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) e.putInt(k, (Integer) v);
            else if (v instanceof Long) e.putLong(k, (Long) v);
            else e.putString(k, (String) v);
        }
        e.commit();
    }

    static void at(int h, int m) {
        // Picks a zone whose offset makes the current time read h:m. off is the target time minus
        // the current UTC time (cut to whole seconds), wrapped into one day and then into -12 h to
        // +12 h. E.g. at 08:00:00.4 UTC, at(10, 20) gives off = 2 h 20 m and a local time of
        // 10:20:00.4. At 02:00 UTC, at(22, 0) gives 20 h, which is used as -4 h.
        long day = 86400000L, off = Math.floorMod(h * 3600000L + m * 60000L - System.currentTimeMillis() / 1000 * 1000, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "T"));
    }

    static long t(int h, int m) {
        Calendar c = Calendar.getInstance();
        // Today's h:m:01 in the current default zone, in whole seconds. Minutes past 59 roll over,
        // so t(10, 90) is 11:30:01. Alarm times and stored times are compared with this, so the
        // tests expect them within second 1 of their minute.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), h, m, 1);
        return c.getTimeInMillis() / 1000;
    }

    List<Long> alarms() {
        List<Long> list = new ArrayList<>();
        // Trigger times in whole seconds, sorted so the comparisons ignore the order of
        // scheduling.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) list.add(a.triggerAtTime / 1000);
        Collections.sort(list);
        return list;
    }

    String title() {
        // The title of notice 10012, or null when none is posted.
        Notification n = shadowOf(nm).getNotification(10012);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Asserts the exact sequence of sources prepared since the last check, then clears it; with no
     * names it asserts that nothing played.
     */
    void played(String... names) {
        List<DataSource> expected = new ArrayList<>();
        for (String name : names) expected.add(DataSource.toDataSource(name));
        assertEquals(expected, plays);
        plays.clear();
    }

    void sound(float volume, int usage) {
        // Checks the current ChimePlayer's player: its left volume (within 1e-6) and the audio
        // usage set on it.
        ShadowMediaPlayer player = shadowOf(ChimePlayer.instance.player);
        assertEquals(volume, player.getLeftVolume(), 1e-6);
        assertEquals(usage, player.getAudioAttributes().getUsage());
    }

    void run(Class<? extends Service> cls, Runnable poll) throws Exception {
        // Expects the next started service to be cls, then creates and starts it. Each round calls
        // poll, idles the main looper and sleeps 5 ms, for up to 1000 rounds, until the service
        // stops itself; poll lets a test act while the service runs.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        for (int n = 0; n < 1000 && !shadowOf(s).isStoppedBySelf(); n++) {
            poll.run();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    void chime() throws Exception {
        // Queues chime work with an empty intent and runs it to completion.
        ChimeTimeService.enqueueChime(app, new Intent());
        run(ChimeTimeService.class, () -> { });
    }

    String spoken() {
        // The MESSAGE extra of the next started service, or null when no service was started.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getStringExtra("MESSAGE");
    }

    @Test
    public void switchOffRightAfterLaunchCancelsThenOnSchedules() {
        at(10, 20);
        new Alarm().setAlarm(app);
        assertEquals(3, alarms().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Turning the switch off clears every alarm and posts the inactive notice. Turning it on
        // again schedules the next three half-hour slots after 10:20 and stores 10:30 as both the
        // next and the current chime.
        main.findViewById(R.id.swEnableService).performClick();
        assertEquals(List.of(), alarms());
        assertEquals("Chime is not active.", title());
        main.findViewById(R.id.swEnableService).performClick();
        assertEquals(List.of(t(10, 30), t(11, 0), t(11, 30)), alarms());
        assertEquals("Next Chime at 10:30 AM", title());
        assertEquals(t(10, 30), prefs.getLong("NextChimeKey", 0) / 1000);
        assertEquals(t(10, 30), prefs.getLong("CurChimeKey", 0) / 1000);
        // Tapping the notice opens MainActivity and nothing else.
        Intent[] tap = shadowOf(shadowOf(nm).getNotification(10012).contentIntent).getSavedIntents();
        assertEquals(1, tap.length);
        assertEquals(MainActivity.class.getName(), tap[0].getComponent().getClassName());
    }

    @Test
    public void leavingMainScreenSchedulesOnlyWhenOn() {
        at(10, 20);
        // Pausing with the switch on, its state after launch, schedules the alarms. After
        // switching off and clearing the notices, pausing cancels the alarms and posts no notice.
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause();
        assertEquals(List.of(t(10, 30), t(11, 0), t(11, 30)), alarms());
        assertEquals("Next Chime at 10:30 AM", title());
        c.resume().get().findViewById(R.id.swEnableService).performClick();
        nm.cancelAll();
        c.pause();
        assertEquals(List.of(), alarms());
        assertNull(title());
    }

    @Test
    public void slotsPerOccurrence() {
        // Each row is occurKey, the start minute past 10, and the three expected slot minutes;
        // values of 60 and over roll into later hours. Row {0, 20, ...} expects 10:30, 11:00 and
        // 11:30, 30 minutes apart. occurKey 1 steps by 60 minutes, and occurKey 2 steps by 15, so
        // 10:37 gives 10:45, 11:00 and 11:15.
        for (int[] k : new int[][] {{0, 20, 30, 60, 90}, {0, 40, 60, 90, 120}, {1, 20, 60, 120, 180},
                {2, 37, 45, 60, 75}, {2, 50, 60, 75, 90}, {2, 3, 15, 30, 45}}) {
            put("occurKey", k[0]);
            at(10, k[1]);
            new Alarm().setAlarm(app);
            assertEquals(List.of(t(10, k[2]), t(10, k[3]), t(10, k[4])), alarms());
        }
    }

    @Test
    public void firingAlarmChainsAndChimesOffMainThread() throws Exception {
        at(10, 20);
        new Alarm().setAlarm(app);
        // Clears the scheduling notice, so the null title checked later shows that the fired alarm
        // posted none.
        nm.cancelAll();
        at(10, 30);
        put("toneKey", "/storage/emulated/0/bell.mp3", "VolumeBaseKey", 2);
        // Fires the 10:30 alarm at 10:30. The chain then holds the next three slots from 11:00,
        // and the chime intent it starts carries a positive th extra.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(t(11, 0), t(11, 30), t(12, 0)), alarms());
        assertNull(title());
        assertTrue(shadowOf(app).peekNextStartedService().getLongExtra("th", -1) > 0);
        run(ChimeTimeService.class, () -> { });
        played("/storage/emulated/0/bell.mp3");
        // With a file tone, VolumeBaseKey 2 gives volume 0.8 and media usage.
        sound(0.8f, AudioAttributes.USAGE_MEDIA);
        // Stays false only if no sound was prepared on the main looper.
        assertFalse(onMain);
    }

    @Test
    public void pendulumPlaysQuarterThenHourStrikes() throws Exception {
        // With default preferences at 15:02, "341-41116-00.mp3" plays first, then "Pendulum
        // Clock.mp3" three times. The notice seen during the plays is the playing title, and it is
        // gone afterwards.
        at(15, 2);
        chime();
        played("341-41116-00.mp3", "Pendulum Clock.mp3", "Pendulum Clock.mp3", "Pendulum Clock.mp3");
        assertEquals("Playing chime, Tap to stop", notice);
        assertNull(title());
        // The stored time is the hour on a 12-hour clock and the minute without padding, while
        // LastChimeKey holds the 15:00 slot.
        assertEquals("3:2", prefs.getString("LastChimeTimeKey", null));
        assertEquals(t(15, 0), prefs.getLong("LastChimeKey", 0) / 1000);
        // Position 5 is the SeekKey value from setUp.
        assertEquals(5, ChimePlayer.instance.player.getCurrentPosition());
        sound(0.8f, AudioAttributes.USAGE_ALARM);
    }

    @Test
    public void strikeCountBandsToneVolumeAndUsage() throws Exception {
        // With TypeKey 1 there are two strikes at 15:02, where the default gave three.
        put("TypeKey", 1);
        at(15, 2);
        chime();
        played("341-41116-00.mp3", "Pendulum Clock.mp3", "Pendulum Clock.mp3");
        put("TypeKey", 0, "toneKey", "Bell1.mp3", "VolumeBaseKey", 1);
        // At 00:01 the hour strikes 12 times, and VolumeBaseKey 1 gives volume 0.6 with
        // notification-ringtone usage.
        at(0, 1);
        chime();
        played(Collections.nCopies(12, "Bell1.mp3").toArray(new String[0]));
        sound(0.6f, AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
        put("toneKey", "Pendulum Clock.mp3");
        // Each pair is a minute past 9 and the suffix of the first file played; each file is
        // followed by a single strike.
        for (int[] band : new int[][] {{16, 14}, {30, 12}, {46, 34}}) {
            at(9, band[0]);
            chime();
            played("341-41116-" + band[1] + ".mp3", "Pendulum Clock.mp3");
        }
    }

    @Test
    public void skipRules() throws Exception {
        // None of these minutes past 9 plays anything.
        for (int m : new int[] {6, 14, 18, 23, 35, 44, 49, 58}) {
            at(9, m);
            chime();
            played();
        }
        // TestModeKey plays at once at 9:58, turns itself off and records no LastChimeKey; with
        // serviceKey false, even test mode plays nothing.
        put("TestModeKey", true);
        chime();
        played("341-41116-34.mp3", "Pendulum Clock.mp3");
        assertFalse(prefs.getBoolean("TestModeKey", true));
        assertFalse(prefs.contains("LastChimeKey"));
        put("serviceKey", false, "TestModeKey", true);
        chime();
        played();
    }

    @Test
    public void speechWording() throws Exception {
        put("toneKey", "Bell1.mp3", "SalutationTextKey", "Hi");
        // Each row is speakTimeKey, hour, minute and the exact text handed to speech, double
        // spaces included. The 12:46 row shows the next hour wrapping from 12 to 1.
        for (Object[] k : new Object[][] {{1, 15, 2, "Hi, It's 3 PM."}, {1, 15, 30, "Hi, It's 3 , 30 PM."},
                {2, 15, 2, "Hi, It's 3 O'clock."}, {2, 15, 16, "Hi, It's  Quarter past 3"},
                {2, 15, 30, "Hi, It's  Half past 3"}, {2, 15, 46, "Hi, It's  Quarter to 4"},
                {2, 12, 46, "Hi, It's  Quarter to 1"}}) {
            put("speakTimeKey", k[0]);
            at((Integer) k[1], (Integer) k[2]);
            chime();
            played("Bell1.mp3");
            assertEquals(k[3], spoken());
        }
    }

    @Test
    public void whenMusicRunning() throws Exception {
        // While music is active, the default skips the chime. WhenMusicRunningKey 1 plays the tone
        // without speech, and 2 plays and speaks. With no salutation stored, the text starts with
        // "Hey!!!".
        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
        put("toneKey", "Bell1.mp3", "speakTimeKey", 1);
        at(15, 2);
        chime();
        played();
        put("WhenMusicRunningKey", 1);
        chime();
        played("Bell1.mp3");
        assertNull(spoken());
        assertEquals("3:15", prefs.getString("LastChimeTimeKey", null));
        put("WhenMusicRunningKey", 2);
        chime();
        played("Bell1.mp3");
        assertEquals("Hey!!!, It's 3 PM.", spoken());
    }

    @Test
    public void ttsSpeaksOnceReadyThenShutsDown() throws Exception {
        put("speakTimeKey", 1, "toneKey", "Bell1.mp3");
        at(15, 30);
        chime();
        for (int status : new int[] {TextToSpeech.SUCCESS, TextToSpeech.ERROR}) {
            // Holds the engine already handled, so the poll fires onInit once for each new engine,
            // from the test thread.
            TextToSpeech[] tts = {ShadowTextToSpeech.getLastTextToSpeechInstance()};
            run(TTSService.class, () -> {
                if (ShadowTextToSpeech.getLastTextToSpeechInstance() != tts[0]) {
                    tts[0] = ShadowTextToSpeech.getLastTextToSpeechInstance();
                    shadowOf(tts[0]).getOnInitListener().onInit(status);
                }
            });
            // On SUCCESS (0) the composed text is spoken, on ERROR nothing is, and in both cases
            // the engine is shut down.
            assertEquals(status == 0 ? "Hey!!!, It's 3 , 30 PM." : null, shadowOf(tts[0]).getLastSpokenText());
            assertTrue(shadowOf(tts[0]).isShutdown());
            // Queues the job that the second pass, with ERROR, runs.
            TTSService.enqueueSpeech(app, new Intent().putExtra("MESSAGE", "Hello"));
        }
    }

    @Test
    public void screenOnStopsChimeUnlessTurnedOff() throws Exception {
        at(15, 2);
        for (boolean stopOnWake : new boolean[] {true, false}) {
            put("StopOnWakeKey", stopOnWake);
            // A new held latch pauses the first prepare. Once that prepare is recorded, the poll
            // sends ACTION_SCREEN_ON, lets the main looper handle it, and then opens the latch.
            // With StopOnWakeKey set only that sound plays; otherwise all four sounds of the 15:02
            // chime play.
            CountDownLatch held = gate = new CountDownLatch(1);
            ChimeTimeService.enqueueChime(app, new Intent());
            run(ChimeTimeService.class, () -> {
                if (held.getCount() > 0 && plays.size() == 1) {
                    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
                    shadowOf(Looper.getMainLooper()).idle();
                    held.countDown();
                }
            });
            assertEquals(stopOnWake ? 1 : 4, plays.size());
            plays.clear();
        }
    }

    @Test
    public void playingNoticeOpensStopPlaying() throws Exception {
        // Gives StopPlaying MainActivity as its parent, so the notice's tap carries MainActivity
        // first and StopPlaying second.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, StopPlaying.class), 0);
        info.parentActivityName = MainActivity.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        MainActivity.notifyPlaying(app, "Playing chime, Tap to stop");
        Notification n = shadowOf(nm).getNotification(10012);
        assertEquals(24, n.flags & 24);
        assertEquals(2, n.priority);
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[0].getComponent().getClassName());
        // Creates the player singleton, so the stop from StopPlaying has an instance to act on,
        // which the stopped flag then shows.
        ChimePlayer.getInstance(app);
        assertTrue(Robolectric.buildActivity(StopPlaying.class, tap[1]).setup().get().isFinishing());
        assertTrue(ChimePlayer.stopped);
    }
}
