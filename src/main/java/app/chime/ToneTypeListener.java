/*
 * Stores the chosen tone type together with the duration and seek position to play the current
 * tone with.
 */
package app.chime;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.evviria.pendulumclock.MainActivity;

public class ToneTypeListener implements AdapterView.OnItemSelectedListener
{
    public final MainActivity activity;
    public int selectionCount;

    public ToneTypeListener(MainActivity activity)
    {
        this.activity = activity;
        this.selectionCount = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ++selectionCount;

        // The first selection, which comes from the Spinner's initial setup, is skipped so saved
        // values stay; every later one is stored.
        if (selectionCount > 1)
        {
            String ringtoneSrc = activity.prefs.getString("toneKey", "");
            SharedPreferences.Editor prefEdit = activity.prefs.edit();
            prefEdit.putInt("TypeKey", position);

            // A tone containing "storage/", the same test ChimePlayer uses for device files, gets
            // a fixed duration of 2000 and a seek of zero. Any other tone takes both values from
            // the SoundEntry found by the tone name shown on screen.
            if (ringtoneSrc.contains("storage/"))
            {
                prefEdit.putLong("DurKey", 2000);
                prefEdit.putLong("SeekKey", 0);
            }
            else
            {
                SoundEntry sound = activity.findTone(activity.soundNameView.getText().toString());
                prefEdit.putLong("DurKey", sound.duration);
                prefEdit.putLong("SeekKey", sound.seek);
            }

            prefEdit.apply();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
