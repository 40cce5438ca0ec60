/*
 * Stores the chosen day-hour spinner position under DayHourKey in the activity's preferences.
 */
package app.chime;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.evviria.pendulumclock.MainActivity;

public class DayHourListener implements AdapterView.OnItemSelectedListener
{
    public final MainActivity activity;
    public int selectionCount;

    public DayHourListener(MainActivity activity)
    {
        this.activity = activity;
        this.selectionCount = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ++selectionCount;

        // The first selection, which a Spinner delivers during its initial setup, is skipped so
        // the stored value is not overwritten. Every later choice is saved, and the count never
        // resets.
        if (selectionCount > 1)
        {
            SharedPreferences.Editor prefEdit = activity.prefs.edit();
            prefEdit.putInt("DayHourKey", position);
            prefEdit.apply();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
