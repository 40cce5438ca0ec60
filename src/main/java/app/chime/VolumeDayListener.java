/*
 * Saves the day volume slider under VolumeDayKey and shows the value in a short toast once the
 * user lets go.
 */
package app.chime;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.Toast;

import app.util.StringUtil;

import com.evviria.pendulumclock.MainActivity;

public class VolumeDayListener implements SeekBar.OnSeekBarChangeListener
{
    public final MainActivity activity;

    public VolumeDayListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Only the release is handled, so dragging writes nothing and a single write stores the
        // final position. For example, releasing at 7 stores 7 and shows "Volume : 7".
        SharedPreferences.Editor prefEdit = activity.prefs.edit();
        prefEdit.putInt("VolumeDayKey", seekBar.getProgress());
        prefEdit.apply();
        Toast.makeText(activity.getApplicationContext(), StringUtil.startBuilder("Volume : ").append(seekBar.getProgress()).toString(), Toast.LENGTH_SHORT).show();
    }
}
