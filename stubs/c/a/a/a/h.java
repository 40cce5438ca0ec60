// Stand-in for the billing library's Purchase with its query result (obfuscated c.a.a.a.h); the store is not rebuilt.
package c.a.a.a;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class h {
    public final JSONObject c;

    public h(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public static class a_2 {
        public List<h> a;
        public g b;

        public a_2(g result, List<h> purchases) {
            b = result;
            a = purchases;
        }
    }
}
