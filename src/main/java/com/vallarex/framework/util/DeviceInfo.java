/*
 * Static helpers that read app and device facts and derive identifiers from them. Manifest
 * meta-data, version code and version name come from the PackageManager. md5 returns lowercase hex
 * digests and feeds signParams, getGuid, getUuid and createToken. getGuid hashes the Wi-Fi MAC
 * with the telephony device id and caches the result in the private "phoneInfo" preferences.
 * getUuid hashes that guid with a timestamp and caches it there too, so both stay fixed until app
 * data is cleared, while createToken gives a new value on each call.
 */
package com.vallarex.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 用来获取手机各种属性的工具类.
 * 
 */
public class DeviceInfo {
	/**
	 * 获得Meta属性的值.
	 * 
	 * @param mContext
	 *            上下文引用变量
	 * @param key
	 *            属性键名称
	 * @return 获得相应名称的值.
	 */
	public static Object getMetaData(Context mContext, String key) {
		// Returns "" when the package lookup fails; otherwise it returns whatever Bundle.get
		// gives, which is null for an absent key.
		Object metaValue = "";
		ApplicationInfo appInfo;
		try {
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			metaValue = bundle.get(key);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaValue;
	}

	/**
	 * 生成唯一session-id.
	 * 
	 * @return 当前时间 + 随机数字
	 */
	public static String createUniqueId() {
		// A long plus a String concatenates as text, giving the 13-digit millisecond count
		// followed by the six digits randomDigits(5) returns.
		return new Date().getTime() + randomDigits(5);
	}

	/**
	 * 取随机数
	 */
	private static String randomDigits(int len) {
		Random random = new SecureRandom();
		String digits = "";
		// The length check runs after each append, so the loop stops once length exceeds len: len
		// 5 yields 6 digits and len 0 yields 1.
		do {
			// The random int is reduced to one decimal digit by its remainder mod 10, then offset
			// from '0' to form the character.
			long x = Math.abs(random.nextInt()) % 10;
			digits += Character.toString((char) ('0' + x));
		} while (digits.length() <= len);
		return digits;
	}

	/**
	 * 取版本号
	 * 
	 * @param ctx
	 *            上下文
	 * @return 返回是字符串类型
	 */
	public static String getVersionCode(Context ctx) {
		// Falls back to "1.0" on any failure; on success the integer code is turned to text, so 23
		// becomes "23".
		String versionCode = "1.0";
		try {
			versionCode = "" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "1.0";
		}
		return versionCode;
	}

	public static String md5(String string) {

		byte[] hash;

		try {
			// getBytes uses the platform default charset, so non-ASCII input is hashed as that
			// charset encodes it; "" is returned if MD5 is unavailable.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			return "";
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);

		for (byte b : hash) {
			// Pads bytes below 0x10 with a leading zero, so byte 0x0a gives "0a" rather than "a"
			// and the digest is always 32 characters.
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();

	}

	/**
	 * 生成签名
	 * 
	 * @param params
	 * @return
	 */
	public static String signParams(HashMap<String, String> params) {
		String secretKey = "YOUR_SECRET_KEY";
		// Pairs are read in this fixed order and joined with no separator, as in
		// version=2timestamp=...; a missing key appends the text "null" before the key string is
		// added and hashed.
		String[] sortStr = { "version", "timestamp", "deviceId", "method", "appId" };
		StringBuffer stringBuilder = new StringBuffer("");

		for (String string : sortStr) {
			stringBuilder.append(string).append("=").append(params.get(string));
		}

		return md5(stringBuilder.toString() + secretKey);

	}

	public static String getVersionName(Context context) {
		String versionName = "1.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "1.0";
		}
		return versionName;
	}

	/**
	 * 获取手机mac地址, 无法获取连接信息时返回空字符串, 需要权限 Manifest.permission.ACCESS_WIFI_STATE
	 */
	public static String getMacAddress(Context context) {
		// Returns "" when there is no WifiManager or no connection info; otherwise it returns
		// whatever getMacAddress reports.
		@SuppressLint("WifiManagerLeak") WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		if (wifi == null) {
			info = null;
		} else {
			info = wifi.getConnectionInfo();
		}
		if (info != null) {
			return info.getMacAddress();
		}
		return "";
	}

	/**
	 * 获取SubscriberId和DeviceId
	 */
	public static String[] getSubscriberAndDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Index 0 holds the subscriber id and index 1 the device id, which getGuid reads.
		String[] subByDevice = { tm.getSubscriberId(), tm.getDeviceId() };
		return subByDevice;
	}

	/**
	 * 获取androidId
	 */
	public static String getAndroidId(Context context) {
		// Prefixing "" turns a null setting into the text "null" instead of a null reference.
		return "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
	/**
	 * 获取设备唯一标识
	 * @param context
	 * @return
	 */
	public static String getUuid(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("phoneInfo", Context.MODE_PRIVATE);
		String uuid = perferences.getString("uuid", null);
		// Only the first call computes and stores the value; commit writes it synchronously, so
		// later calls and later launches read the same uuid.
		if (uuid == null) {
			uuid = md5(getGuid(context) + "&" + (new Date().getTime()));
			Editor editor = perferences.edit();
			editor.putString("uuid", uuid);
			editor.commit();
		}
		return uuid;
	}
	public static String getGuid(Context context) {
		SharedPreferences perferences = context.getSharedPreferences("phoneInfo", Context.MODE_PRIVATE);
		String guid = perferences.getString("guid", null);
		if (guid == null) {
			// The hashed text is mac + "&" + deviceId + "&&"; a null part concatenates as the text
			// "null".
			guid=md5(getMacAddress(context)+"&"+getSubscriberAndDeviceId(context)[1]+"&&");
			Editor editor = perferences.edit();
			editor.putString("guid", guid);
			editor.commit();
		}
		return guid;
	}
	/**
	 * 生成令牌
	 * @param context
	 * @return
	 */
	public static String createToken(Context context) {
		// Timestamp, six random digits and the cached guid are joined with "&" and hashed, so each
		// call returns a fresh 32-character hex token.
		return md5(""+(new Date().getTime())+"&"+randomDigits(5)+"&"+getGuid(context));
	}
}
