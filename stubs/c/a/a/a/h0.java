// Stand-in for the billing library's acknowledge timeout task (obfuscated c.a.a.a.h0); the store is not rebuilt.
package c.a.a.a;

public class h0 implements Runnable {
    private final b_2 listener;

    public h0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.m);
    }
}
