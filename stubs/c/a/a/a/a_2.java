// Stand-in for the billing library's acknowledge-purchase params (obfuscated c.a.a.a.a); the store is not rebuilt.
package c.a.a.a;

public class a_2 {
    public String a;

    public a_2(Object unused) {
    }
}
