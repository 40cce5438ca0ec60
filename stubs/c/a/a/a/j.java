// Stand-in for the billing library's SkuDetails (obfuscated c.a.a.a.j); the store is not rebuilt.
package c.a.a.a;

import org.json.JSONObject;

public class j {
    public JSONObject b;

    public String a() {
        return b.optString("productId");
    }
}
