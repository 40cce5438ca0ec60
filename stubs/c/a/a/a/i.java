// Stand-in for the billing library's PurchasesUpdatedListener (obfuscated c.a.a.a.i); the store is not rebuilt.
package c.a.a.a;

import java.util.List;

public interface i {
    void x(g result, List<h> purchases);
}
