// Stand-in for the billing library's BillingFlowParams with its builder (obfuscated c.a.a.a.f); the store is not rebuilt.
package c.a.a.a;

import java.util.ArrayList;

public class f {
    public static class a_2 {
        public ArrayList<j> b;

        public a_2(Object unused) {
        }

        public f a() {
            return new f();
        }
    }
}
