package app.clock.util;

/**
 * Holder class for an int value.
 */
public class IntHolder {
    /**
     * Mutable public field, so every holder of this object sees writes made through any other
     * reference.
     */
    public int value;

    public IntHolder(int i) {
        value = i;
    }
}
