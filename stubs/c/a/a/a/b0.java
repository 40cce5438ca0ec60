// Stand-in for the billing library's sku-details timeout task (obfuscated c.a.a.a.b0); the store is not rebuilt.
package c.a.a.a;

public class b0 implements Runnable {
    private final k listener;

    public b0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.m, null);
    }
}
