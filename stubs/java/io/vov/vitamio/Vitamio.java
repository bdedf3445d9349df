// Stand-in for the Vitamio player library (a video decoder with native libraries, not available
// here). Only the members the app calls. This one has no native libraries to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	/**
	 * 真正的库在这里解压解码器；替身没有解码器，只记一条日志
	 */
	public static boolean initialize(Context context) {
		android.util.Log.i("Vitamio", "initialize " + context.getPackageName());
		return true;
	}
}
