// Stand-in for the billing library's logging helper (obfuscated c.c.b.a.e.e.b); the library is not rebuilt.
package c.c.b.a.e.e;

import android.util.Log;

public class b_2 {
    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
