// Stand-in for the billing library's BillingClientStateListener (obfuscated c.a.a.a.e); the store is not rebuilt.
package c.a.a.a;

public interface e {
    void a(g result);
}
