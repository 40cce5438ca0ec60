/*
 * Launches the main settings screen under Robolectric with empty preferences and checks what it
 * shows by default: each spinner's entries and selection, the sound label, both switches, the two
 * volume bars and the action-bar title. The spinner checks read items through each spinner's
 * adapter, so they test what the screen actually holds, in order, and not just the resource arrays
 * behind it.
 */
package com.evviria.pendulumclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Test
    public void launcherScreenStartsWithDefaults() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so any selection or text posted
        // later is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSpinner(R.id.spnBase, 0, "Alarm", "Ringtone", "Music");
        // Position 3 is "7 AM" in the day list and "11 PM" in the night list, so these are the
        // default hours a fresh install starts with.
        assertSpinner(R.id.etDayH, 3, "4 AM", "5 AM", "6 AM", "7 AM", "8 AM", "9 AM", "10 AM", "11 AM");
        assertSpinner(R.id.etNightH, 3, "8 PM", "9 PM", "10 PM", "11 PM");
        assertSpinner(R.id.spnOccurrence, 0, text(R.string.every_half_hour), text(R.string.every_hour),
                text(R.string.every_quarter_hour));
        assertSpinner(R.id.spnToneType, 0, text(R.string.as_per_hour), text(R.string.single));
        assertSpinner(R.id.spnSpekTime, 0, text(R.string.no), text(R.string.yes_am_pm), text(R.string.yes_oclock));
        assertSpinner(R.id.spnWhenmusicrunning, 0, text(R.string.skip_chime), text(R.string.chime_once),
                text(R.string.chime_as_is));
        assertEquals("Pendulum Clock", ((TextView) activity.findViewById(R.id.tvSound)).getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.swEnableService)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.swStoponWake)).isChecked());
        assertEquals(8, ((SeekBar) activity.findViewById(R.id.seekBarVolDay)).getProgress());
        assertEquals(6, ((SeekBar) activity.findViewById(R.id.seekBarVolNight)).getProgress());
        assertEquals("Pendulum Clock", activity.getActionBar().getTitle().toString());
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * Collects every adapter item's text in position order; assertArrayEquals then fails on a
     * different count as well as on a different entry or order.
     */
    private void assertSpinner(int id, int selected, String... entries) {
        Spinner spinner = activity.findViewById(id);
        String[] shown = new String[spinner.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = spinner.getItemAtPosition(i).toString();
        }
        assertArrayEquals(entries, shown);
        assertEquals(selected, spinner.getSelectedItemPosition());
    }
}
