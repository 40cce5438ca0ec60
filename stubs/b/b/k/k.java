// Stand-in for the support library's AppCompatDelegate implementation (obfuscated b.b.k.k).
package b.b.k;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

public class k {
    public Object d_3;
    public a_2 i_2;
    public MenuInflater j_3;
    public CharSequence k;
    public Window.Callback g_3;
    public Window f_3;

    public k(Activity activity) {
        d_3 = activity;
        f_3 = activity.getWindow();
        g_3 = f_3.getCallback();
        k = activity.getTitle();
    }

    /** Installs the decor; a window that brings its own action bar hands it over. */
    public void E() {
        if (i_2 == null && ((Activity) d_3).getActionBar() != null) {
            i_2 = new u();
        }
    }

    /** Rebuilds the options menu. */
    public void g() {
        ((Activity) d_3).invalidateOptionsMenu();
    }
}
