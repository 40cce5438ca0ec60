// Stand-in for the support library's AppCompatActivity (obfuscated b.b.k.h): the base of the app's
// activities. No field or method here may be named a, b or c: the app's qualified names a.…, b.…
// and c.… must resolve as packages.
package b.b.k;

import android.app.Activity;
import android.app.FragmentManager;

public class h extends Activity {
    private k delegate;

    /** The delegate that installs the toolbar as the action bar. */
    public Object p() {
        if (delegate == null) {
            delegate = new k(this);
        }
        return delegate;
    }

    /** The fragment manager that dialogs are shown with. */
    public FragmentManager l() {
        return getFragmentManager();
    }
}
