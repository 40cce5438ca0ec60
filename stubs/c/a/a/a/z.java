// Stand-in for the billing library's sku-details query task (obfuscated c.a.a.a.z); the store is not rebuilt.
package c.a.a.a;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class z implements Callable<Void> {
    private final k listener;

    public z(d client, String skuType, List<String> skus, String unused, k listener) {
        this.listener = listener;
    }

    /** No store: no products. */
    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(v.k, new ArrayList<>()));
        return null;
    }
}
