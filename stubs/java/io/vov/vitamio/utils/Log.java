// Stand-in for the Vitamio player library's log helper: writes the message and its arguments to
// android.util.Log at error level.
package io.vov.vitamio.utils;

import java.util.Arrays;

public class Log {
	public static void e(String msg, Object... args) {
		android.util.Log.e("Vitamio", msg + " " + Arrays.toString(args));
	}
}
