// Stand-in for the support library's toolbar action bar (obfuscated b.b.k.r): the toolbar becomes
// the screen's action bar, with the title and the options menu; c is the window callback to use.
package b.b.k;

import android.app.Activity;
import android.view.Window;
import android.widget.Toolbar;

public class r extends a_2 {
    public Window.Callback c;

    public r(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        c = callback;
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.setActionBar(toolbar);
            c = activity.getWindow().getCallback();
        }
        toolbar.setTitle(title);
    }
}
