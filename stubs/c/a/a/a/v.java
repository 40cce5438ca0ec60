// Stand-in for the billing library's table of billing results (obfuscated c.a.a.a.v); the store is not rebuilt.
package c.a.a.a;

public class v {
    public static final g b = new g(-2);  // FEATURE_NOT_SUPPORTED
    public static final g c_4 = new g(3); // BILLING_UNAVAILABLE
    public static final g d = new g(5);   // DEVELOPER_ERROR: already connecting
    public static final g g_3 = new g(5); // DEVELOPER_ERROR: bad sku type
    public static final g i = new g(5);   // DEVELOPER_ERROR: bad purchase token
    public static final g j = new g(6);   // ERROR
    public static final g k = new g(0);   // OK
    public static final g l = new g(-1);  // SERVICE_DISCONNECTED
    public static final g m = new g(-3);  // SERVICE_TIMEOUT
}
