/*
 * Drives the main settings screen end to end. Each test seeds or reads the PendulumClockPrefs
 * preferences, relaunches MainActivity and inspects views, saved keys, toasts and started intents.
 * The helpers p and v flatten preference values and view states into one space-separated string,
 * so one assertEquals covers many fields in a fixed order. A small content provider registered
 * under the "media" authority answers the screen's media lookups with fixed paths, and activity
 * results are fed back with receiveResult. The setup clears ChimePlayer's shared instance and
 * enables real spinner selection before every test, and the property is removed again afterwards.
 */
package com.evviria.pendulumclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import app.chime.ChimePlayer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The paths the Media provider returns for audio and for image lookups, so assertions can
     * compare against the exact path the screen stores.
     */
    static final String FILE = "/storage/emulated/0/Music/bell.mp3", IMAGE = "/storage/emulated/0/Pictures/sky.jpg";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("PendulumClockPrefs", 0);
    MainActivity a;

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // A URI whose path ends in "/0" yields an empty cursor, which the tests use as a
            // lookup that finds nothing. Any other URI yields one row in the _data column, with
            // the image path when the path mentions "images".
            if (!uri.getPath().endsWith("/0")) cursor.addRow(new Object[] {uri.getPath().contains("images") ? IMAGE : FILE});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void reset() {
        // Makes Spinner.setSelection notify the listener the way a device does; the tests that
        // save on selection depend on that call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Drops the shared player so no player state carries over from the previous test.
        ChimePlayer.instance = null;
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void launch() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    String p(String... keys) {
        String s = "";
        // Missing keys concatenate as "null", so an unset preference shows up as the word null.
        // For example, a fresh launch gives "null null …" for spinner keys not yet written.
        for (String k : keys) s += " " + prefs.getAll().get(k);
        return s.trim();
    }

    String v(int... ids) {
        String s = "";
        for (int id : ids) {
            View v = a.findViewById(id);
            // The order of checks matters: CompoundButton is a TextView subclass, so testing
            // TextView first would report a switch's text instead of its checked state. Views of
            // any other type report their visibility, which is 0 for VISIBLE and 8 for GONE.
            s += " " + (v instanceof Spinner ? ((Spinner) v).getSelectedItemPosition() : v instanceof SeekBar ? ((SeekBar) v).getProgress()
                    : v instanceof CompoundButton ? ((CompoundButton) v).isChecked() : v instanceof TextView ? ((TextView) v).getText() : v.getVisibility());
        }
        return s.trim();
    }

    void select(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    List<String> started() {
        List<String> list = new ArrayList<>();
        // Each poll returns the latest remaining started intent, so inserting at the front
        // rebuilds start order, as the button clicks at the end of the open-count test expect.
        // Explicit intents are listed by short class name and implicit ones by action, and the
        // queue is emptied as a side effect.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            list.add(0, i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction());
        }
        return list;
    }

    void result(Intent request, Intent data) {
        // A null result is delivered as code 0 (cancelled) and any data as -1 (OK), matching
        // Activity.RESULT_CANCELED and RESULT_OK.
        shadowOf(a).receiveResult(request, data == null ? 0 : -1, data);
    }

    int color() {
        return ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.btnBGColor).getBackground()).getColor();
    }

    boolean opens(String screen) {
        launch();
        // Every call relaunches the screen, so it also advances whatever the screen counts per
        // launch, such as opens and battery prompts.
        return started().contains(screen);
    }

    static void tap(View v, float x) {
        // A down then up at the given x, with y at 5, makes a seek bar jump to that position. x of
        // 0 gives the minimum and the view's width gives the maximum.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void launchShowsSavedNonDefaultSettings() {
        prefs.edit().putInt("occurKey", 2).putInt("TypeKey", 1).putInt("WhenMusicRunningKey", 2).putInt("speakTimeKey", 2)
                .putInt("VolumeBaseKey", 2).putInt("DayHourKey", 5).putInt("NightHourKey", 1).putInt("VolumeDayKey", 3)
                .putInt("VolumeNightKey", 9).putBoolean("serviceKey", false).putBoolean("StopOnWakeKey", false)
                .putString("SalutationTextKey", "Good day").putString("toneKey", FILE).putInt("BackgroundColorKey", 0xFF1F3A93).commit();
        launch();
        // The salutation row reports 0 (VISIBLE) because speech mode 2 is saved. The sound label
        // is "bell", the stored file name without folder or extension.
        assertEquals("2 1 2 2 2 5 1 3 9 false false Good day 0 bell", v(R.id.spnOccurrence, R.id.spnToneType,
                R.id.spnWhenmusicrunning, R.id.spnSpekTime, R.id.spnBase, R.id.etDayH, R.id.etNightH, R.id.seekBarVolDay,
                R.id.seekBarVolNight, R.id.swEnableService, R.id.swStoponWake, R.id.txtSalutation, R.id.vwSalutaition, R.id.tvSound));
        assertEquals(0xFF1F3A93, color());
    }

    @Test
    public void spinnersSaveAfterTheirFirstReport() {
        launch();
        // None of these keys exist after launch, so the spinners' first callbacks on setup don't
        // write preferences; only later selections do.
        assertEquals("null null null null null null", p("VolumeBaseKey", "DayHourKey", "NightHourKey", "WhenMusicRunningKey", "TypeKey", "speakTimeKey"));
        int[] ids = {R.id.spnOccurrence, R.id.spnBase, R.id.etDayH, R.id.etNightH, R.id.spnWhenmusicrunning, R.id.spnToneType};
        int[] positions = {1, 2, 6, 0, 1, 1};
        for (int k = 0; k < ids.length; k++) select(ids[k], positions[k]);
        // Tone type 1 with the default tone stores a duration of 1530 and a seek of 30 alongside
        // the chosen positions.
        assertEquals("1 2 6 0 1 1 1530 30", p("occurKey", "VolumeBaseKey", "DayHourKey", "NightHourKey", "WhenMusicRunningKey", "TypeKey", "DurKey", "SeekKey"));
        prefs.edit().putString("toneKey", FILE).commit();
        // With a file as the tone, tone type 0 stores 2000 and 0 instead.
        select(R.id.spnToneType, 0);
        assertEquals("0 2000 0", p("TypeKey", "DurKey", "SeekKey"));
    }

    @Test
    public void volumesSwitchAndSalutationSave() {
        launch();
        tap(a.findViewById(R.id.seekBarVolDay), 0);
        String toast = ShadowToast.getTextOfLatestToast();
        View night = a.findViewById(R.id.seekBarVolNight);
        tap(night, night.getWidth());
        // The first toast is read before the second tap replaces it. The left edge of the day bar
        // saves 0 and the right edge of the night bar saves 10.
        assertEquals("Volume : 0 Volume : 10 0 10", toast + " " + ShadowToast.getTextOfLatestToast() + " " + p("VolumeDayKey", "VolumeNightKey"));
        // The switch starts checked, so one click stores false; the salutation text is saved as it
        // changes, with no confirm step.
        a.findViewById(R.id.swStoponWake).performClick();
        ((TextView) a.findViewById(R.id.txtSalutation)).setText("Good morning");
        assertEquals("false Good morning", p("StopOnWakeKey", "SalutationTextKey"));
    }

    @Test
    public void speechOnChecksTtsDataAndOffersInstaller() {
        launch();
        select(R.id.spnSpekTime, 2);
        // Choosing speech mode 2 also forces tone type 1 into both the preference and the spinner,
        // and shows the salutation row.
        assertEquals("2 1 0 1", p("speakTimeKey", "TypeKey") + " " + v(R.id.vwSalutaition, R.id.spnToneType));
        var check = shadowOf(a).getNextStartedActivityForResult();
        // Turning speech on first asks the TTS engine to check its data, with request code 2.
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA 2", check.intent.getAction() + " " + check.requestCode);
        // Empties the started-activity queue so the next checks see only what the result handling
        // starts.
        started();
        // Result code 1 counts as a pass: nothing is started.
        shadowOf(a).receiveResult(check.intent, 1, null);
        assertTrue(started().isEmpty());
        // A cancelled check launches the TTS data installer and shows the toast saying TTS must be
        // installed.
        result(check.intent, null);
        assertEquals("[android.speech.tts.engine.INSTALL_TTS_DATA]", started().toString());
        assertEquals("To use this feature tts must be installed.", ShadowToast.getTextOfLatestToast());
        select(R.id.spnSpekTime, 0);
        assertEquals("0 " + View.GONE, p("speakTimeKey") + " " + v(R.id.vwSalutaition));
    }

    Intent pickSound(Intent request, String name) {
        Recording_List list = Robolectric.buildActivity(Recording_List.class, request).setup().get();
        ListView view = list.findViewById(R.id.lvSounds);
        // A null name backs out without choosing anything. Otherwise the named entry is searched
        // with no upper bound, so the name must be in the list. Clicking it must start playback
        // before OK is pressed.
        if (name == null) {
            list.onBackPressed();
        } else {
            int i = 0;
            while (!name.equals(view.getAdapter().getItem(i))) i++;
            view.performItemClick(null, i, i);
            idle();
            assertTrue(list.player.isPlaying());
            list.findViewById(R.id.btnSoundOk).performClick();
        }
        assertTrue(list.isFinishing());
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void soundPickerReturnsToneOrFileAndScreenStoresIt() {
        // Gives every media source a duration so MediaPlayer can prepare and play in the picker.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
        a.findViewById(R.id.btnSelectSound).performClick();
        var request = shadowOf(a).getNextStartedActivityForResult();
        Intent r = request.intent;
        assertEquals(".Recording_List 1", r.getComponent().getShortClassName() + " " + request.requestCode);
        // The sound list holds 24 entries.
        assertEquals(24, ((ListView) Robolectric.buildActivity(Recording_List.class, r).setup().get().findViewById(R.id.lvSounds)).getCount());
        // Registered after the count check, so file lookups made when a sound is chosen resolve to
        // FILE.
        Robolectric.setupContentProvider(Media.class, "media");

        result(r, pickSound(r, "Bell1"));
        // A built-in entry stores its file name with ".mp3" and its own duration and seek, here
        // 1860 and 43.
        assertEquals("Bell1 Bell1.mp3 1860 43", v(R.id.tvSound) + " " + p("toneKey", "DurKey", "SeekKey"));
        result(r, pickSound(r, "bell"));
        // The file entry stores the full path from the provider, with the 2000 and 0 used for
        // files.
        assertEquals("bell " + FILE + " 2000 0", v(R.id.tvSound) + " " + p("toneKey", "DurKey", "SeekKey"));
        result(r, pickSound(r, null));
        // Backing out returns no data, so the label and tone stay as they were.
        assertEquals("bell " + FILE, v(R.id.tvSound) + " " + p("toneKey"));
        result(r, new Intent().putExtra("sound", "pull bell.mp3"));
        // A result built by hand with only the "sound" extra is accepted too. The label drops
        // ".mp3" and the entry's values, 1669 and 1, are saved.
        assertEquals("pull bell 1669 1", v(R.id.tvSound) + " " + p("DurKey", "SeekKey"));
    }

    @Test
    public void testChimeEnqueuesServiceOrOnlyStopsPlaying() {
        launch();
        a.findViewById(R.id.fab).performClick();
        // With nothing playing, the button turns test mode on and enqueues ChimeTimeService.
        assertTrue(prefs.getBoolean("TestModeKey", false));
        assertEquals(".ChimeTimeService", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
        prefs.edit().putBoolean("TestModeKey", false).commit();
        ChimePlayer player = ChimePlayer.getInstance(app);
        // Marks the shared player as started, which changes the button's path.
        shadowOf(player.player).setState(ShadowMediaPlayer.State.STARTED);
        a.findViewById(R.id.fab).performClick();
        // While a chime is playing, the same click only stops it: test mode stays off and no
        // service starts.
        assertFalse(player.player.isPlaying() || prefs.getBoolean("TestModeKey", false));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backgroundImageColourAndWallpaperPreview() {
        Robolectric.setupContentProvider(Media.class, "media");
        prefs.edit().putInt("BackgroundColorKey", 0xFF000000).commit();
        launch();
        a.findViewById(R.id.btnBGImage).performClick();
        var pick = shadowOf(a).getNextStartedActivityForResult();
        // The image picker is an ACTION_PICK on external image media, with request code 3.
        assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " 3", pick.intent.getAction() + " " + pick.intent.getData() + " " + pick.requestCode);
        result(pick.intent, new Intent().setData(Uri.withAppendedPath(pick.intent.getData(), "5")));
        // Id 5 returns a row, so the image path is saved and announced in a toast.
        assertEquals(IMAGE, p("BackgroundImageKey"));
        assertEquals("Selected " + IMAGE, ShadowToast.getTextOfLatestToast());
        result(pick.intent, new Intent().setData(Uri.withAppendedPath(pick.intent.getData(), "0")));
        // Id 0 returns an empty cursor, so the saved path is left unchanged.
        assertEquals(IMAGE, p("BackgroundImageKey"));

        a.findViewById(R.id.btnBGColor).performClick();
        idle();
        c.d.a.f dialog = (c.d.a.f) a.getFragmentManager().findFragmentByTag("dialog_demo_1");
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        int[] colors = a.getResources().getIntArray(R.array.demo_colors);
        // The colour dialog shows one swatch per entry of demo_colors, and the swatch at index 1
        // starts selected because of the black preset stored above.
        assertTrue(row.getChildCount() == colors.length && row.getChildAt(1).isSelected() && !row.getChildAt(0).isSelected());
        row.getChildAt(4).performClick();
        idle();
        // The assertion holds only if choosing a colour saves it, clears the stored image path and
        // repaints the button in that colour.
        assertEquals(colors[4] + " " + colors[4], p("BackgroundColorKey", "BackgroundImageKey") + " " + color());
        // Picking a swatch also dismisses the dialog.
        assertNull(a.getFragmentManager().findFragmentByTag("dialog_demo_1"));
        a.findViewById(R.id.btnSetWallpaper).performClick();
        Intent w = shadowOf(a).getNextStartedActivity();
        // The wallpaper button asks the system to change the live wallpaper to
        // ClockWallpaperService.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER .ClockWallpaperService", w.getAction() + " " + ((ComponentName)
                w.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")).getShortClassName());
    }

    @Test
    public void opensCountWelcomeThenLikeOncePerDayAndButtonsOpenThem() {
        // The first launch opens the welcome screen.
        assertTrue(opens(".WelcomeActivity"));
        for (int open = 2; open <= 3; open++) {
            assertFalse(opens(".LikeActivity"));
            // Launches two and three don't open the like screen, but each stores the last-open
            // time as about one day ago, within 5 s.
            assertEquals(System.currentTimeMillis() - 86400000L, prefs.getLong("LastOpenDateKey", 0), 5000);
        }
        // The fourth launch opens the like screen, and the one right after doesn't.
        assertTrue(opens(".LikeActivity"));
        assertFalse(opens(".LikeActivity"));
        // A last open 86,000,000 ms ago is under a day (86,400,000 ms), so no prompt. At
        // 86,500,000 ms it is past a day, and the prompt shows again.
        prefs.edit().putLong("LastOpenDateKey", System.currentTimeMillis() - 86000000L).commit();
        assertFalse(opens(".LikeActivity"));
        prefs.edit().putLong("LastOpenDateKey", System.currentTimeMillis() - 86500000L).commit();
        assertTrue(opens(".LikeActivity"));
        // With premium set, a reset counter neither opens the welcome screen nor counts the
        // launch: OpenCountKey stays 0.
        prefs.edit().putInt("OpenCountKey", 0).putBoolean("PremiumKey", true).commit();
        assertFalse(opens(".WelcomeActivity"));
        assertEquals("0", p("OpenCountKey"));
        a.findViewById(R.id.btnLike).performClick();
        a.findViewById(R.id.btnWelcome).performClick();
        // The like and welcome buttons open their screens directly, in click order.
        assertEquals("[.LikeActivity, .WelcomeActivity]", started().toString());
    }

    @Test
    public void storagePermissionAndBatteryRequests() {
        String battery = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";
        launch();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // A fresh launch both requests storage permission and asks to ignore battery
        // optimisations.
        assertTrue(started().contains(battery));
        assertTrue(opens(battery));
        // The second launch asks again and the third doesn't, so BatteryOptimizationsCntKey caps
        // how often the prompt appears.
        assertFalse(opens(battery));
        prefs.edit().putInt("BatteryOptimizationsCntKey", 0).commit();
        // With the counter reset but the exemption already granted, the battery prompt is skipped.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Once storage permission is granted, launch requests no permission.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        launch();
        assertFalse(started().contains(battery));
        assertNull(shadowOf(a).getLastRequestedPermission());
    }
}
