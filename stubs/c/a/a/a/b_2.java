// Stand-in for the billing library's acknowledge-purchase listener (obfuscated c.a.a.a.b); the store is not rebuilt.
package c.a.a.a;

public interface b_2 {
    void a(g result);
}
