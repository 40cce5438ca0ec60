// Stand-in for a logging helper the app calls (obfuscated c.b.a.c); the library is not rebuilt.
package c.b.a;

import android.util.Log;

public class c_2 {
    public static void a(String message) {
        Log.d("c.b.a", message);
    }
}
