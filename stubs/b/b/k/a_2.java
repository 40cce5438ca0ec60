// Stand-in for the support library's ActionBar (obfuscated b.b.k.a).
package b.b.k;

public abstract class a_2 {
    /** Called when another action bar replaces this one. */
    public void h() {
    }
}
