/*
 * Opens WelcomeActivity when the attached view is clicked.
 */
package app.chime;

import android.content.Intent;
import android.view.View;

import com.evviria.pendulumclock.MainActivity;
import com.evviria.pendulumclock.WelcomeActivity;

public class WelcomeClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public WelcomeClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // With a negative request code no result is delivered to onActivityResult, so this acts as
        // a plain start.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), WelcomeActivity.class), -1);
    }
}
