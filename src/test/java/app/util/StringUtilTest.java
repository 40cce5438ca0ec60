/*
 * Checks the StringUtil helpers under Robolectric, which supplies the Parcel and binder classes.
 * Each test calls a helper with fixed inputs and asserts the result or the exception.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;

import c.c.b.a.c.a_2;
import c.c.b.a.e.a.b02;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    @Test
    public void putValidatedPutsOnlyWhenBothValuesArePresent() {
        LinkedHashMap<String, b02> map = new LinkedHashMap<>();
        b02 value = new b02();
        // A null in the third or in the first argument throws NullPointerException and leaves the
        // map untouched. With all arguments present, "dest" maps to the very same value instance.
        assertThrows(NullPointerException.class,
                () -> StringUtil.putValidated("key", "key", null, "value", map, "dest", value));
        assertThrows(NullPointerException.class,
                () -> StringUtil.putValidated(null, "key", value, "value", map, "dest", value));
        assertTrue(map.isEmpty());
        StringUtil.putValidated("key", "key", value, "value", map, "dest", value);
        assertSame(value, map.get("dest"));
    }

    @Test
    public void remoteErrorIsReturnedNotThrown() {
        RemoteException error = StringUtil.remoteError("bind", new IllegalStateException());
        // Checks only the type: remoteError returns the exception rather than throwing it.
        assertTrue(error instanceof RemoteException);
    }

    @Test
    public void readInterfaceGivesTheInterfaceOfTheBinder() {
        a_2.a_3 stub = new a_2.a_3() { };
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(stub);
        // Rewinds the parcel so reading starts at the written binder; readInterface must return
        // the same stub object.
        parcel.setDataPosition(0);
        assertSame(stub, StringUtil.readInterface(parcel));
    }

    @Test
    public void arithmeticHelpersTruncateOnceAndCountNullAsText() {
        assertEquals(11, StringUtil.scaleOffset(7, 3, 2, 1));
        // The result 6 for null and 2 fits null being counted as the four-character text "null".
        // The leading 4 does not appear in "id=42".
        assertEquals(6, StringUtil.lengthOffset(null, 2));
        assertEquals("id=42", StringUtil.joinWithInt(4, "id=", 42));
    }
}
