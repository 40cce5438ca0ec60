// Stand-in for support library helpers (obfuscated a.a.a.a.a): the parent activity lookup and the
// ads start-up, which is not rebuilt.
package a.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class a_2 {
    /** The intent of the activity's declared parent, or null when it declares none. */
    public static Intent X(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parent = context.getPackageManager().getActivityInfo(componentName, 0).parentActivityName;
        if (parent == null) {
            return null;
        }
        return new Intent().setComponent(new ComponentName(componentName.getPackageName(), parent));
    }

    /** Ads start-up: there is no ad service here. */
    public static void h0(Context context, String appId) {
        Log.d("Ads", "No ad service for " + appId);
    }
}
