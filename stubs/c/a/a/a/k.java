// Stand-in for the billing library's SkuDetailsResponseListener (obfuscated c.a.a.a.k); the store is not rebuilt.
package c.a.a.a;

import java.util.List;

public interface k {
    void a(g result, List<j> skuDetails);
}
