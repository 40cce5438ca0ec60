// Stand-in for the billing library's BillingClient (obfuscated c.a.a.a.c); the store is not rebuilt.
package c.a.a.a;

import android.app.Activity;

public abstract class c_2 {
    public abstract g a(Activity activity, f params);
}
