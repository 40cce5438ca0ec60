/*
 * Opens LikeActivity when the attached view is clicked.
 */
package app.chime;

import android.content.Intent;
import android.view.View;

import com.evviria.pendulumclock.LikeActivity;
import com.evviria.pendulumclock.MainActivity;

public class LikeClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public LikeClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // With a negative request code no result is delivered to onActivityResult, so this acts as
        // a plain start.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), LikeActivity.class), -1);
    }
}
