/*
 * Writes debug log lines whose tag is "ChimeTime:" followed by a caller-given or random number.
 */
package app.chime;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss :", Locale.ENGLISH);

    public static void logWithRandomTag(String message) {
        // The random tag falls in 100 to 10000; for example, a draw of 0.5 gives 4950 + 100 =
        // 5050.
        logWithTag(message, (int) (Math.random() * 9901) + 100);
    }

    public static void logWithTag(String message, long tag) {
        Log.d("ChimeTime:" + tag, message);
    }
}
