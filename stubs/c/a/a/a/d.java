// Stand-in for the billing library's BillingClient implementation (obfuscated c.a.a.a.d); the store is not rebuilt.
package c.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public String b = "stand-in";
    public x d_3;
    public Context e;
    public a_2 g_3;
    public boolean l = true;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public d(boolean unused, Context context, i listener) {
        e = context;
        d_3 = new x(context, listener);
    }

    public boolean b() {
        return a == 2;
    }

    public <T> Future<T> d(Callable<T> task, long timeoutMs, Runnable onTimeout) {
        Future<T> future = pool.submit(task);
        if (onTimeout != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMs);
        }
        return future;
    }

    public g f() {
        return b() ? v.k : v.l;
    }

    /** No store: the purchase flow cannot start. */
    @Override
    public g a(Activity activity, f params) {
        // Never opens a purchase screen: this gives ERROR (6) when connected and
        // BILLING_UNAVAILABLE (3) otherwise, unlike the billing library's launchBillingFlow, which
        // starts the Play purchase flow.
        return b() ? v.j : v.c_4;
    }

    public class a_2 implements ServiceConnection {
        private final e listener;

        public a_2(e listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            listener.a(v.k);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
            listener.a(v.l);
        }
    }
}
