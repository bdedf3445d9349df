/*
 * Answers connectivity questions from the device's active network: two boolean checks and the
 * active network's ConnectivityManager type. The manager is fetched once from the Application
 * singleton and reused by later calls that rely on the cache.
 */
package com.vallarex.general.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vallarex.general.Application;

public class NetworkUtil {
	/**
	 * Filled on the first call to isNetworkConnected or getNetworkType. isNetworkAvailable looks
	 * up its own manager from the given context instead.
	 */
	private static ConnectivityManager connectivityManager;
	public static boolean isNetworkConnected() {
		if(connectivityManager==null){
			connectivityManager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Both isConnected and a CONNECTED state are required. Having no active network,
                // or no manager at all, yields false.
                return networkInfo.isConnected()&&(networkInfo.getState()== NetworkInfo.State.CONNECTED);
            }
        }
        return false;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		// True when the active network is CONNECTED, or otherwise when the telephony network type
		// is UMTS, even if no active network is reported.
		return (mgr.getActiveNetworkInfo() != null && mgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return 当前可用网络的类型（ConnectivityManager.TYPE_*），无可用网络时返回 -1
	 */
	public static int getNetworkType() {
		int netType = -1;
		if(connectivityManager==null){
			connectivityManager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Only isAvailable is checked here. A network that is available but not yet connected
		// still reports its type instead of -1.
		if (networkInfo != null && networkInfo.isAvailable()) {
			netType =  networkInfo.getType();
		}
		return netType;
	}
}
