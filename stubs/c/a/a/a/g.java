// Stand-in for the billing library's BillingResult (obfuscated c.a.a.a.g); the store is not rebuilt.
package c.a.a.a;

public class g {
    /** Play billing response code. */
    public int a;

    public g(int code) {
        a = code;
    }
}
