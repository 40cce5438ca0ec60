// Stand-in for a Play services precondition helper (obfuscated c.c.b.a.b.j.j).
package c.c.b.a.b.j;

import android.util.Log;

public class j {
    /** Refuses a null value, naming it. */
    public static void x1(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("null " + name);
        }
    }

    /** Logs a failed remote call. */
    public static void i3(String action, Throwable throwable) {
        Log.e("RemoteCall", action, throwable);
    }
}
