/*
 * Stores the speak-time spinner position under speakTimeKey and updates the rest of the form to
 * match that choice.
 */
package app.chime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evviria.pendulumclock.MainActivity;

public class TtsSelectListener implements AdapterView.OnItemSelectedListener
{
    public final MainActivity activity;
    public final Spinner toneTypeSpinner;
    public final LinearLayout speakLayout;

    public int selectionCount;

    public TtsSelectListener(MainActivity activity, Spinner toneTypeSpinner, LinearLayout speakLayout)
    {
        this.activity = activity;
        this.toneTypeSpinner = toneTypeSpinner;
        this.speakLayout = speakLayout;
        this.selectionCount = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ++selectionCount;

        // Only the storing step skips the first, setup-time selection. The layout and TTS steps
        // below run on every callback, so the form also reflects the spinner's initial position.
        if (selectionCount > 1)
        {
            SharedPreferences.Editor prefEdit = activity.prefs.edit();
            prefEdit.putInt("speakTimeKey", position);
            prefEdit.apply();
        }

        // Speaking the time sets the tone type to a single play (position 1) and shows the
        // salutation. It also asks the TTS engine to check its data under request code 2.
        if (0 < position)
        {
            toneTypeSpinner.setSelection(1);
            speakLayout.setVisibility(View.VISIBLE);

            Intent ttsIntent = new Intent();
            // This literal is the value of the platform's
            // TextToSpeech.Engine.ACTION_CHECK_TTS_DATA action.
            ttsIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            activity.startActivityForResult(ttsIntent, 2);
        }
        else
        {
            // Position 0 means no speaking, so the salutation is hidden and the tone type is left
            // unchanged.
            speakLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
