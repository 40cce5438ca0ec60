/*
 * Writes the salutation field's text to the activity's shared preferences under SalutationTextKey
 * after every edit. The two earlier TextWatcher callbacks do nothing.
 */
package app.chime.common;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evviria.pendulumclock.MainActivity;

/**
 * Stores the typed salutation, which the spoken time starts with.
 */
public class SalutationWatcher implements TextWatcher
{
    public final MainActivity activity;
    public final EditText editText;

    public SalutationWatcher(MainActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The whole text is read from editText rather than from the Editable passed in, so each
        // keystroke replaces the stored value. apply() writes in the background, and
        // activity.prefs must already be set when the first edit arrives.
        SharedPreferences.Editor prefEdit = activity.prefs.edit();
        prefEdit.putString("SalutationTextKey", editText.getText().toString());
        prefEdit.apply();
    }
}
