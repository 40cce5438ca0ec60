// Stand-in for a Play services value type (obfuscated c.c.b.a.e.a.b02) that StringUtil puts in maps.
package c.c.b.a.e.a;

public class b02 {
}
