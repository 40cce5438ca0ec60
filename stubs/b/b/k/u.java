// Stand-in for the support library's window-decor action bar (obfuscated b.b.k.u).
package b.b.k;

import android.app.ActionBar;

public class u extends a_2 {
    public final ActionBar bar;

    public u(ActionBar bar) {
        this.bar = bar;
    }
}
