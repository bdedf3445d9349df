/*
 * Caches display metrics in public static fields. They read as 0 until initMetrics runs with a
 * Context, and afterwards they keep the values read at that moment until the next call.
 */
package com.vallarex.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

	/** 屏幕宽度 */
	public static int screenWidth = 0;

	/** 屏幕密度系数 */
	public static float density = 0.0f;

	/** 屏幕密度dpi */
	public static int densityDpi = 0;

	/** 屏幕高度 */
	public static int screenHeight = 0;

	
	public static void initMetrics(Context context) {
		Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		densityDpi = metrics.densityDpi;
		density = metrics.density;

	}

	
}
