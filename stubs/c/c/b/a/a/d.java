// Stand-in for the ads library's AdRequest (obfuscated c.c.b.a.a.d) and its builder a_2.
package c.c.b.a.a;

public class d {
    public static class a_2 {
        public d b() {
            return new d();
        }
    }
}
