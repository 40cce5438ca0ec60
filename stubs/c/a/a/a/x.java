// Stand-in for the billing library's broadcast manager (obfuscated c.a.a.a.x); the store is not rebuilt.
package c.a.a.a;

import android.content.Context;

public class x {
    public Context a;
    public y b;

    public x(Context context, i listener) {
        a = context;
        b = new y(this, listener);
    }
}
