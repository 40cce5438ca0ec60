// Stand-in for the billing library's purchases query task (obfuscated c.a.a.a.o); the store is not rebuilt.
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class o implements Callable<h.a_2> {
    public o(d client, String skuType) {
    }

    /** No store: no purchases. */
    @Override
    public h.a_2 call() {
        return new h.a_2(v.k, new ArrayList<>());
    }
}
