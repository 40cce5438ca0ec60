/*
 * Static helpers that join strings and numbers into text or a StringBuilder, plus small wrappers
 * that pass values on to other types.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.a.b.j.j;
import c.c.b.a.e.a.b02;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringUtil {

    /**
     * Uses integer arithmetic, so the division truncates: scaleOffset(7, 3, 2, 1) is 21 / 2 + 1 =
     * 11. A divisor of 0 throws ArithmeticException.
     */
    public static int scaleOffset(int x, int scale, int divisor, int offset) {
        return (x * scale) / divisor + offset;
    }

    /**
     * String.valueOf turns null into "null", so a null value with offset 1 gives 5.
     */
    public static int lengthOffset(String value, int offset) {
        return String.valueOf(value).length() + offset;
    }

    /**
     * The fragment is joined through its toString, or as "null" when it is absent.
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * Appends to the caller's builder, so the builder keeps the added text after the call.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder itself rather than a string, so callers can keep appending;
     * initialCapacity only sizes the first buffer.
     */
    public static StringBuilder buildStringBuilder(int initialCapacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first)
                .append(second)
                .append(third)
                .append(fourth);
        return builder;
    }

    /**
     * The chime classes use this to start an error message, which they then extend with append.
     */
    public static StringBuilder startBuilder(String first) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        return builder;
    }

    /**
     * Each value is passed with its name to j.x1 before the put, so if either call throws,
     * destination is left unchanged. The map receives destKey and value2, not key and value.
     */
    public static void putValidated(String key, String keyName, b02 value, String valueName,
            LinkedHashMap destination, String destKey, b02 value2) {
        j.x1(key, keyName);
        j.x1(value, valueName);
        destination.put(destKey, value2);
    }

    /**
     * The exception is returned, not thrown, so the caller must throw it. It carries no message;
     * action and throwable go only to j.i3.
     */
    public static RemoteException remoteError(String action, Throwable throwable) {
        j.i3(action, throwable);
        return new RemoteException();
    }

    /**
     * The parcel is recycled once its binder has been read, so callers must not use it again.
     */
    public static c.c.b.a.c.a_2 readInterface(Parcel parcel) {
        c.c.b.a.c.a_2 value = c.c.b.a.c.a_2.a_3.Z0(parcel.readStrongBinder());
        parcel.recycle();
        return value;
    }

    public static String joinWithInt(int initialCapacity, String first, int second) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first).append(second);
        return builder.toString();
    }

    public static String joinMixed(int initialCapacity, String first, int second, String third, int fourth) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first)
                .append(second)
                .append(third)
                .append(fourth);
        return builder.toString();
    }

    public static String joinTwo(int initialCapacity, String first, String second) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first).append(second);
        return builder.toString();
    }

    public static String joinThree(int initialCapacity, String first, String second, String third) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first)
                .append(second)
                .append(third);
        return builder.toString();
    }

    public static String joinFour(int initialCapacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(first)
                .append(second)
                .append(third)
                .append(fourth);
        return builder.toString();
    }

    /**
     * Appends to the caller's builder, so the builder keeps the label after the call, as with
     * appendParserPosition.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }
}
