// Stand-in for the support library's window-decor action bar (obfuscated b.b.k.u).
package b.b.k;

public class u extends a_2 {
}
