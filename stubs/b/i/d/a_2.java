// Stand-in for the support library's ActivityCompat (obfuscated b.i.d.a).
package b.i.d;

import android.app.Activity;

public class a_2 {
    /** Asks for the permissions. */
    public static void j(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
