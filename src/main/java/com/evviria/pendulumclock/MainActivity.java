/*
 * Main settings screen for a pendulum chime: it loads the "PendulumClockPrefs" store, fills each
 * spinner, seek bar, switch and text field, restores saved values, and hands most controls to
 * listener classes from app.chime. onCreate must run first, because it sets prefs, builds the
 * static tone list, creates the static alarm and restores the enable switch before attaching its
 * toggle listener. Picker and check results come back through onActivityResult by request code: 1
 * for a sound, 2 for the TTS voice check and 3 for a background image. The static helpers post
 * chime and playing notifications that open a task stack and can be called with any Context.
 * Leaving the screen through back or pause runs disableChimeService.
 */
package com.evviria.pendulumclock;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import b.b.k.h;
import b.b.k.k;
import b.b.k.r;
import b.b.k.u;
import b.i.d.g;

import app.chime.ChimePlayer;
import app.chime.common.SalutationWatcher;
import app.chime.SoundEntry;
import app.chime.StopOnWakeListener;
import app.chime.TtsSelectListener;
import app.chime.AlarmToggleListener;
import app.chime.WhenMusicRunningListener;
import app.chime.ToneTypeListener;
import app.chime.VolumeDayListener;
import app.chime.VolumeNightListener;
import app.chime.VolumeBaseListener;
import app.chime.DayHourListener;
import app.chime.NightHourListener;
import app.chime.WelcomeClickListener;
import app.chime.LikeClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends h implements AdapterView.OnItemSelectedListener {
    /**
     * Static, so every instance shares it; populateTones swaps in a new list of 24 entries and
     * findTone searches it.
     */
    public static List<SoundEntry> tones = new ArrayList();
    /**
     * Replaced with a new Alarm on every onCreate; read by disableChimeService and given to
     * AlarmToggleListener, so it holds whichever instance the latest onCreate made.
     */
    public static Alarm alarm;
    /**
     * Both chime notices post under this id, so each replaces the other.
     */
    public static int chimeNotificationId = 10012;
    /**
     * Loaded from "PendulumClockPrefs" under "PremiumKey" in onCreate; when true, onCreate skips
     * the open counter and the welcome and rating screens.
     */
    public boolean premium = false;
    public SharedPreferences prefs;

    /**
     * Shows the chosen sound without its directory or ".mp3"; onActivityResult also uses this text
     * as the key it passes to findTone.
     */
    public TextView soundNameView;

    /**
     * Splits str into a head of at most 30 characters and a tail of the rest, then builds a task
     * stack that ends at MainActivity and posts it.
     */
    public static void notifyChime(Context context, String str) {
        g builder = new g(context, "Chime");
        builder.N.icon = R.mipmap.ic_launcher;
        // A 45-character string gives a 30-character head and a 15-character tail; a string of 30
        // characters or fewer gives a null tail.
        String title = str.length() > 30 ? str.substring(0, 30) : str;
        String body = str.length() > 30 ? str.substring(30) : null;
        builder.b(title);
        builder.e = body;
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);

        builder.N.defaults = Notification.DEFAULT_LIGHTS;
        builder.N.flags |= Notification.FLAG_SHOW_LIGHTS;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O no channel is created and no channel id is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance, public on the lock screen, no sound. Creating a channel that already
            // exists does not change its importance or sound, so edits here only take effect on a
            // fresh install.
            NotificationChannel notificationChannel = new NotificationChannel("com.example.pendulumclock.notify", "Pendulum Clock Chime service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.H = "com.example.pendulumclock.notify";
        }
        Intent targetIntent = new Intent(context, MainActivity.class);
        ArrayList<Intent> intents = new ArrayList<>();
        ComponentName componentName = new ComponentName(context, MainActivity.class);
        // Always 0 because the list was just created, so each parent found is inserted at the
        // front and the ancestor found last ends up first.
        int size = intents.size();
        // Build the back stack from the activity's declared parents
        while (true) {
            try {
                // A non-null result is inserted and its component becomes the next to look up; a
                // null result ends the walk and the target intent is appended last.
                Intent parentIntent = a.a.a.a.a_2.X(context, componentName);
                if (parentIntent != null) {
                    intents.add(size, parentIntent);
                    componentName = parentIntent.getComponent();
                } else {
                    intents.add(targetIntent);
                    if (!intents.isEmpty()) {
                        Intent[] intentArr = intents.toArray(new Intent[intents.size()]);
                        // Only the first intent in the array, the root of the stack, gets the task
                        // flags, so tapping clears any existing task and rebuilds it from that
                        // root, returning to home afterwards.
                        intentArr[0] = new Intent(intentArr[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        // With FLAG_UPDATE_CURRENT, repeated calls update the extras of a matching
                        // pending intent instead of creating another.
                        builder.f = PendingIntent.getActivities(context, 0, intentArr, PendingIntent.FLAG_UPDATE_CURRENT, null);
                        // Posted under the same id as notifyPlaying, so each notification replaces
                        // the other.
                        notificationManager.notify(chimeNotificationId, builder.a());
                        return;
                    }
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Same flow as notifyChime, but the tapped stack ends at StopPlaying and a short string is
     * used for both head and tail.
     */
    public static void notifyPlaying(Context context, String str) {
        CharSequence text;
        g builder = new g(context, "CHIME");
        builder.N.icon = R.mipmap.ic_launcher;
        // "Chiming" (7 characters) gives head and tail both "Chiming"; a 40-character string gives
        // a 30-character head and a 10-character tail.
        CharSequence title = str.length() > 30 ? str.substring(0, 30) : str;
        if (str.length() > 30) {
            text = str.substring(30);
        } else {
            text = title;
        }
        builder.b(title);
        // The tail is cut to 5120 characters, so a 6000-character tail keeps only its first 5120.
        builder.e = (text == null || text.length() <= 5120) ? text : text.subSequence(0, 5120);
        builder.c(Notification.FLAG_AUTO_CANCEL, true);
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);
        // Maximum priority only matters before Android O; from O on the channel's default
        // importance applies instead.
        builder.l = Notification.PRIORITY_MAX;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike notifyChime, the lights defaults and FLAG_SHOW_LIGHTS are set here only on
        // Android O and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.N.defaults = Notification.DEFAULT_LIGHTS;
            builder.N.flags |= Notification.FLAG_SHOW_LIGHTS;
            NotificationChannel notificationChannel = new NotificationChannel("com.example.pendulumclock.notify", "Pendulum Clock Chime service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.H = "com.example.pendulumclock.notify";
        }
        Intent targetIntent = new Intent(context, StopPlaying.class);
        // The extra is stored as the String "true", not as a boolean.
        targetIntent.putExtra("isPlaying", "true");
        ArrayList<Intent> intents = new ArrayList<>();
        ComponentName componentName = new ComponentName(context, StopPlaying.class);
        int size = intents.size();
        // Build the back stack from the activity's declared parents
        while (true) {
            try {
                Intent parentIntent = a.a.a.a.a_2.X(context, componentName);
                if (parentIntent != null) {
                    intents.add(size, parentIntent);
                    componentName = parentIntent.getComponent();
                } else {
                    intents.add(targetIntent);
                    if (!intents.isEmpty()) {
                        Intent[] intentArr = intents.toArray(new Intent[intents.size()]);
                        intentArr[0] = new Intent(intentArr[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        builder.f = PendingIntent.getActivities(context, 0, intentArr, PendingIntent.FLAG_UPDATE_CURRENT, null);
                        // With no NotificationManager the method returns without posting.
                        if (notificationManager != null) {
                            notificationManager.notify(chimeNotificationId, builder.a());
                            return;
                        }
                        return;
                    }
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Opens the system live wallpaper change screen with ClockWallpaperService named in the
     * component extra.
     */
    public static void openWallpaperChooser(MainActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(activity, ClockWallpaperService.class));
        activity.startActivity(intent);
    }

    /**
     * Calls alarm.scheduleAlarms with false only when the enable switch exists and is on; with the
     * switch off nothing is called. Runs from both onBackPressed and onPause.
     */
    public void disableChimeService() {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.swEnableService);
        if (switchCompat != null && switchCompat.isChecked()) {
            alarm.scheduleAlarms(this, false);
        }
    }

    /**
     * Only paths containing "storage/" lose their directory.
     * "/storage/emulated/0/Music/bell.mp3" gives "bell.mp3", while "Bell1.mp3" passes unchanged.
     * The extension is kept, and callers strip ".mp3".
     */
    public final String toFileName(String file) {
        String fileName = file;
        if (fileName.contains("storage/")) {
            // Keeps what follows the last '/', so a path ending in '/' such as "storage/tones/"
            // gives an empty name.
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        }

        return fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SoundEntry tone;
        if (requestCode == 1) {
            // A null intent or a missing or empty "sound" extra leaves the display and all
            // preferences unchanged.
            if (!(intent == null || intent.getStringExtra("sound") == null || intent.getStringExtra("sound").isEmpty())) {
                String sound = intent.getStringExtra("sound");
                // "/storage/emulated/0/Music/bell.mp3" shows as "bell"; replace removes every
                // ".mp3" in the name, not only the ending.
                soundNameView.setText(toFileName(sound).replace(".mp3", ""));

                SharedPreferences.Editor edit = this.prefs.edit();
                edit.putString("toneKey", sound);

                // A path under "storage/" is stored with DurKey 2000 and SeekKey 0; any other
                // value is taken as a built-in tone and its stored values are looked up.
                if (sound.contains("storage/")) {
                    edit.putLong("DurKey", 2000);
                    edit.putLong("SeekKey", 0);
                } else {
                    // The key is the text just displayed, so "Bell1.mp3" is searched as "Bell1"
                    // and matches entry 1 without regard to case.
                    tone = findTone(this.soundNameView.getText().toString());
                    edit.putLong("DurKey", tone.duration);
                    edit.putLong("SeekKey", tone.seek);
                }
                // The tone, DurKey and SeekKey are applied together in one editor.
                edit.apply();
            }
        } else if (requestCode == 2) {
            // Any result but a passed voice data check opens the TTS data installer.
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Intent installIntent = new Intent();
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                startActivity(installIntent);
                Toast.makeText(getApplicationContext(), "To use this feature tts must be installed.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // "_data" is the MediaStore column that holds the file path of the picked image.
                String[] projection = {"_data"};
                Cursor query = getContentResolver().query(data, projection, null, null, null);
                if (query != null) {
                    // The index is -1 when the cursor has no rows or no "_data" column, and in
                    // both cases nothing is saved.
                    int column = query.moveToFirst() ? query.getColumnIndex(projection[0]) : -1;
                    if (column >= 0) {
                        String imagePath = query.getString(column);
                        Toast.makeText(getApplicationContext(), "Selected " + imagePath, Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor edit = this.prefs.edit();
                        // The color picker's callback writes "" to this key, so choosing a color
                        // clears a saved image.
                        edit.putString("BackgroundImageKey", imagePath);
                        edit.apply();
                    }
                    // The cursor is closed whether or not a path was read.
                    query.close();
                }
            }
        }
        // Runs for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Finishing also leads to onPause, which calls disableChimeService again.
        disableChimeService();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        k delegate = (k) p();

        // Install the toolbar as the support action bar
        if (delegate.d_3 instanceof Activity) {
            delegate.E();
            b.b.k.a_2 actionBar = delegate.i_2;
            if (actionBar instanceof u) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }

            delegate.j_3 = null;
            if (actionBar != null) {
                actionBar.h();
            }

            if (toolbar != null) {
                r toolbarActionBar =
                        new r(toolbar, delegate.d_3 instanceof Activity ? ((Activity) delegate.d_3).getTitle() : delegate.k,
                                delegate.g_3);
                delegate.i_2 = toolbarActionBar;
                delegate.f_3.setCallback(toolbarActionBar.c);
            } else {
                delegate.i_2 = null;
                delegate.f_3.setCallback(delegate.g_3);
            }
            delegate.g();
        }

        // Must be set before any control below is restored and before the listeners that receive
        // this activity can run.
        this.prefs = getSharedPreferences("PendulumClockPrefs", MODE_PRIVATE);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);

        this.soundNameView = (TextView) findViewById(R.id.tvSound);
        Spinner volumeBaseSpinner = (Spinner) findViewById(R.id.spnBase);
        // VolumeBaseKey is restored below as a position in this list, so reordering the items
        // changes what saved values select.
        ArrayList arrayList = new ArrayList();
        arrayList.add("Alarm");
        arrayList.add("Ringtone");
        arrayList.add("Music");
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        volumeBaseSpinner.setAdapter(arrayAdapter);
        volumeBaseSpinner.setOnItemSelectedListener(new VolumeBaseListener(this));
        Spinner dayHourSpinner = (Spinner) findViewById(R.id.etDayH);
        ArrayList arrayList2 = new ArrayList();
        // DayHourKey is restored as a position here; its default of 3 selects "7 AM".
        arrayList2.add("4 AM");
        arrayList2.add("5 AM");
        arrayList2.add("6 AM");
        arrayList2.add("7 AM");
        arrayList2.add("8 AM");
        arrayList2.add("9 AM");
        arrayList2.add("10 AM");
        arrayList2.add("11 AM");
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, R.layout.spinner_item, arrayList2);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayHourSpinner.setAdapter(arrayAdapter2);
        dayHourSpinner.setOnItemSelectedListener(new DayHourListener(this));
        Spinner nightHourSpinner = (Spinner) findViewById(R.id.etNightH);
        ArrayList arrayList3 = new ArrayList();
        // NightHourKey's default of 3 selects "11 PM".
        arrayList3.add("8 PM");
        arrayList3.add("9 PM");
        arrayList3.add("10 PM");
        arrayList3.add("11 PM");
        ArrayAdapter arrayAdapter3 = new ArrayAdapter(this, R.layout.spinner_item, arrayList3);
        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nightHourSpinner.setAdapter(arrayAdapter3);
        nightHourSpinner.setOnItemSelectedListener(new NightHourListener(this));

        findViewById(R.id.btnSelectSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; the picked sound comes back in onActivityResult as the "sound"
                // extra.
                startActivityForResult(new Intent(getApplicationContext(), Recording_List.class), 1);
            }
        });

        // Fills tones before a sound result can reach findTone, which also refills the list if it
        // is empty.
        populateTones();

        Spinner occurrenceSpinner = (Spinner) findViewById(R.id.spnOccurrence);
        // onItemSelected stores the position, so the selection restored below is reported back
        // and rewrites the same value.
        occurrenceSpinner.setOnItemSelectedListener(this);
        ArrayList arrayList4 = new ArrayList();
        // occurKey stores positions in this order: 0 every half hour, 1 every hour, 2 every
        // quarter hour; the default 0 selects every half hour.
        arrayList4.add(getResources().getString(R.string.every_half_hour));
        arrayList4.add(getResources().getString(R.string.every_hour));
        arrayList4.add(getResources().getString(R.string.every_quarter_hour));
        ArrayAdapter arrayAdapter4 = new ArrayAdapter(this, R.layout.spinner_item, arrayList4);
        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occurrenceSpinner.setAdapter(arrayAdapter4);
        findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.openWallpaperChooser(MainActivity.this);
            }
        });
        final Spinner toneTypeSpinner = (Spinner) findViewById(R.id.spnToneType);
        ArrayList arrayList5 = new ArrayList();
        arrayList5.add(getResources().getString(R.string.as_per_hour));
        arrayList5.add(getResources().getString(R.string.single));
        ArrayAdapter arrayAdapter5 = new ArrayAdapter(this, R.layout.spinner_item, arrayList5);
        arrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toneTypeSpinner.setAdapter(arrayAdapter5);
        toneTypeSpinner.setOnItemSelectedListener(new ToneTypeListener(this));
        // The seek bars are restored below with defaults of 8 for day and 6 for night.
        SeekBar dayVolumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolDay);
        dayVolumeSeekBar.setOnSeekBarChangeListener(new VolumeDayListener(this));
        SeekBar nightVolumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolNight);
        nightVolumeSeekBar.setOnSeekBarChangeListener(new VolumeNightListener(this));
        // Created before AlarmToggleListener is built near the end of onCreate, which receives
        // this instance.
        alarm = new Alarm();
        final SwitchCompat enableServiceSwitch = (SwitchCompat) findViewById(R.id.swEnableService);

        Spinner speakTimeSpinner = (Spinner) findViewById(R.id.spnSpekTime);

        final LinearLayout salutationLayout= (LinearLayout) findViewById(R.id.vwSalutaition);

        // speakTimeKey positions: 0 no, 1 AM/PM, 2 o'clock; the default 0 selects no.
        String[] strArr = {getResources().getString(R.string.no), getResources().getString(R.string.yes_am_pm), getResources().getString(R.string.yes_oclock)};

        ArrayAdapter arrayAdapter6 = new ArrayAdapter(this, R.layout.spinner_item, strArr);
        arrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speakTimeSpinner.setAdapter(arrayAdapter6);
        speakTimeSpinner.setOnItemSelectedListener(new TtsSelectListener(this, toneTypeSpinner, salutationLayout));
        Spinner whenMusicRunningSpinner = (Spinner) findViewById(R.id.spnWhenmusicrunning);
        ArrayList arrayList6 = new ArrayList();
        arrayList6.add(getResources().getString(R.string.skip_chime));
        arrayList6.add(getResources().getString(R.string.chime_once));
        arrayList6.add(getResources().getString(R.string.chime_as_is));
        ArrayAdapter arrayAdapter7 = new ArrayAdapter(this, R.layout.spinner_item, arrayList6);
        arrayAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        whenMusicRunningSpinner.setAdapter(arrayAdapter7);
        whenMusicRunningSpinner.setOnItemSelectedListener(new WhenMusicRunningListener(this));
        final EditText editText = (EditText) findViewById(R.id.txtSalutation);
        // The watcher is attached before the saved salutation is set below, so the restored text
        // is reported to it as a change.
        SalutationWatcher salutationWatcher = new SalutationWatcher(this, editText);
        editText.addTextChangedListener(salutationWatcher);
        final Switch stopOnWakeSwitch = (Switch) findViewById(R.id.swStoponWake);
        // Attached before the saved state is restored, so setChecked below reaches this listener
        // whenever the saved value differs from the switch's current state.
        stopOnWakeSwitch.setOnCheckedChangeListener(new StopOnWakeListener(this));
        ((ImageButton) findViewById(R.id.btnLike)).setOnClickListener(new LikeClickListener(this));
        ((ImageButton) findViewById(R.id.btnWelcome)).setOnClickListener(new WelcomeClickListener(this));
        // Final because the color callback below recolors this button.
        final Button bgColorButton = (Button) findViewById(R.id.btnBGColor);
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context applicationContext = MainActivity.this.getApplicationContext();
                Bundle bundle = new Bundle();
                bundle.putIntArray("colors", applicationContext.getResources().getIntArray(R.array.demo_colors));
                bundle.putCharSequence("title", "Wallpaper background");
                // This default must stay equal to the one the button is coloured with below, so
                // the button and the dialog start from the same color.
                int selectedColor = MainActivity.this.prefs.getInt("BackgroundColorKey", Color.parseColor("#C0C0C0"));
                bundle.putInt("selected_color", selectedColor);
                bundle.putInt("origina_selected_color", selectedColor);
                bundle.putBoolean("should_dismiss_on_color_selected", true);
                bundle.putInt("border_width", 2);
                c.d.a.f.c_2 colorListener = new c.d.a.f.c_2() {
                    // Only a picked color is saved; it also writes "" to BackgroundImageKey and
                    // recolors the button, while any other outcome leaves everything unchanged.
                    public void a(boolean picked, int color) {
                        if (picked) {
                            SharedPreferences.Editor edit = MainActivity.this.prefs.edit();
                            edit.putInt("BackgroundColorKey", color);
                            edit.putString("BackgroundImageKey", "");
                            edit.apply();
                            bgColorButton.setBackgroundColor(color);
                        }
                    }
                };
                c.d.a.f dialog = new c.d.a.f();
                dialog.setArguments(bundle);
                dialog.i = colorListener;
                dialog.show(l(), "dialog_demo_1");
            }
        });
        findViewById(R.id.btnBGImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 3; the chosen image's path is read in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
            }
        });
        enableServiceSwitch.setChecked(this.prefs.getBoolean("serviceKey", true));
        // The default "Pendulum Clock.mp3" is shown as "Pendulum Clock", the name of tone 0.
        this.soundNameView.setText(toFileName(this.prefs.getString("toneKey", "Pendulum Clock.mp3").replace(".mp3", "")));
        // The spinners, seek bars and stop-on-wake switch already have their listeners, so these
        // restores are reported to them.
        occurrenceSpinner.setSelection(this.prefs.getInt("occurKey", 0));
        toneTypeSpinner.setSelection(this.prefs.getInt("TypeKey", 0));
        whenMusicRunningSpinner.setSelection(this.prefs.getInt("WhenMusicRunningKey", 0));
        speakTimeSpinner.setSelection(this.prefs.getInt("speakTimeKey", 0));
        editText.setText(this.prefs.getString("SalutationTextKey", "Hello!!!"));
        dayVolumeSeekBar.setProgress(this.prefs.getInt("VolumeDayKey", 8));
        nightVolumeSeekBar.setProgress(this.prefs.getInt("VolumeNightKey", 6));
        stopOnWakeSwitch.setChecked(this.prefs.getBoolean("StopOnWakeKey", true));
        volumeBaseSpinner.setSelection(this.prefs.getInt("VolumeBaseKey", 0));
        dayHourSpinner.setSelection(this.prefs.getInt("DayHourKey", 3));
        nightHourSpinner.setSelection(this.prefs.getInt("NightHourKey", 3));
        // Read after every listener is attached and before the open counter below checks it.
        this.premium = this.prefs.getBoolean("PremiumKey", false);
        bgColorButton.setBackgroundColor(this.prefs.getInt("BackgroundColorKey", Color.parseColor("#C0C0C0")));
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles: while the player is playing it stops it, otherwise it starts
                // a test chime.
                ChimePlayer chimePlayer = ChimePlayer.getInstance(MainActivity.this.getApplicationContext());
                if (chimePlayer.player != null && chimePlayer.player.isPlaying()) {
                    chimePlayer.stop();
                    return;
                }

                if (editText.hasFocus()) {
                    editText.clearFocus();
                }
                SharedPreferences.Editor edit = MainActivity.this.prefs.edit();
                // TestModeKey is set to true and ChimePlayer.stopped is set before the service is
                // given an empty intent.
                edit.putBoolean("TestModeKey", true);
                edit.apply();
                ChimePlayer.stopped = true;
                Intent intent = new Intent();
                ChimeTimeService.enqueueChime(MainActivity.this.getBaseContext(), intent);
            }
        });
        // The toggle listener is attached only after the switch was restored above, so restoring
        // the saved state never runs AlarmToggleListener. Attaching it before the restore would
        // run it on every launch.
        enableServiceSwitch.setOnCheckedChangeListener(new AlarmToggleListener(this, alarm));
        // Count app opens to show the welcome screen first, then the rating screen at most once a day
        if (!this.premium) {
            // Counted on every onCreate, including recreation on rotation, and only when premium
            // (read above) is false.
            int openCount = this.prefs.getInt("OpenCountKey", 0) + 1;
            Calendar lastOpen = Calendar.getInstance();
            // With no saved date the value is 0, the start of the epoch.
            lastOpen.setTimeInMillis(this.prefs.getLong("LastOpenDateKey", 0));
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putInt("OpenCountKey", openCount);
            edit.apply();
            // Example: open 1 shows the welcome screen; opens 2 and 3 save a time one day ago;
            // open 4 is then at least a day past that, so the rating screen shows and the current
            // time is saved; after that it shows again only once a full day has passed.
            if (openCount <= 1) {
                // A negative request code means no result is delivered back to onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), WelcomeActivity.class), -1);
            } else {
                Calendar now = Calendar.getInstance();
                // Integer division drops partial days, so 23 hours since the last save gives 0.
                long daysSinceLastOpen = (now.getTimeInMillis() - lastOpen.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS;
                if (openCount <= 3) {
                    now.add(Calendar.DATE, -1);
                    edit.putLong("LastOpenDateKey", now.getTimeInMillis());
                    edit.apply();
                } else if (daysSinceLastOpen >= 1) {
                    edit.putLong("LastOpenDateKey", System.currentTimeMillis());
                    edit.apply();
                    startActivityForResult(new Intent(getApplicationContext(), LikeActivity.class), -1);
                }
            }
        }
        // On Android M and above, storage write permission is requested only when not already
        // granted; any exception is dropped so onCreate still completes.
        try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                b.i.d.a_2.j(this, new String[]{permission}, 1);
            }
        }
        } catch (Exception ex) {
        }
        // Any exception from the exemption request is dropped so onCreate still completes.
        try {
            requestBatteryOptimizationExemption();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("occurKey", position);
        edit.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The settings item is consumed with no further action.
        if (menuItem.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        disableChimeService();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage permission result is only passed to the superclass and not acted on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestBatteryOptimizationExemption() {
        // The counter rises on each call that passes this check, even when no screen opens, so
        // after two calls it stops: 0 becomes 1, 1 becomes 2, then the check fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.prefs.getInt("BatteryOptimizationsCntKey", 0) < 2) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putInt("BatteryOptimizationsCntKey", this.prefs.getInt("BatteryOptimizationsCntKey", 0) + 1);
            edit.apply();
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The settings screen opens only if the app is not already exempt from battery
            // optimizations.
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Returns the first entry whose name equals search ignoring case, or null when none match;
     * "bell1" finds "Bell1". An empty list is refilled first.
     */
    public SoundEntry findTone(String search) {
        int i = 0;
        if (tones.size() <= 0) {
            populateTones();
        }
        while (i < tones.size()) {
            if (!tones.get(i).name.toLowerCase().equals(search.toLowerCase())) {
                i++;
            } else {
                return tones.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces the static list with 24 entries numbered 0 to 23; the names must match the
     * displayed sound names for findTone to find them.
     */
    public void populateTones() {
        this.tones = new ArrayList();
        this.tones.add(new SoundEntry(0, "Pendulum Clock", 30.0d, 1530.0d));
        this.tones.add(new SoundEntry(1, "Bell1", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(2, "Bell2", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(3, "Crystal glass", 211.0d, 1669.0d));
        this.tones.add(new SoundEntry(4, "Wall clock", 3431.0d, 2648.0d));
        this.tones.add(new SoundEntry(5, "Airport bingbong", 52.0d, 1793.0d));
        this.tones.add(new SoundEntry(6, "Pendulum Clock Mechanical", 3500.0d, 5538.0d));
        this.tones.add(new SoundEntry(7, "Bim Bam Striking Wall Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(8, "Coil Gong Striking Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(9, "Skeleton Mantel Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(10, "Skeleton Wall Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(11, "Two Bell Bim-Bam Striking Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(12, "Two Weight Wall Clocks with Coil Gong Strike", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(13, "Mechanical Ships Bell Clock", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(14, "Quartz Chime Bim-Bam Clocks", 43.0d, 1860.0d));
        this.tones.add(new SoundEntry(15, "A-Tone", 0.0d, 1860.0d));
        this.tones.add(new SoundEntry(16, "Fuzzy Beep", 0.0d, 1669.0d));
        this.tones.add(new SoundEntry(17, "Wrist watch digital beep", 1.0d, 1669.0d));
        this.tones.add(new SoundEntry(18, "Bells Tibetan Sam Carter", 1.0d, 2648.0d));
        this.tones.add(new SoundEntry(19, "Clock Chimes Sam Carter", 1.0d, 1669.0d));
        this.tones.add(new SoundEntry(20, "High Bell Ding", 1.0d, 1669.0d));
        this.tones.add(new SoundEntry(21, "Japanese Temple Bell Small", 1.0d, 1860.0d));
        this.tones.add(new SoundEntry(22, "Pull Bell", 1.0d, 1669.0d));
        this.tones.add(new SoundEntry(23, "Zapsplat Bell Medium Large Soft Hit Chime", 1.0d, 1669.0d));
    }

}
