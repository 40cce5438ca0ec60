// Stand-in for the billing library's acknowledge task (obfuscated c.a.a.a.d0); the store is not rebuilt.
package c.a.a.a;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final b_2 listener;

    public d0(d client, a_2 params, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(v.k));
        return null;
    }
}
