/*
 * Wraps a call's business parameters into a signed envelope. The parameters become one JSON string
 * next to method, app, version, device and timestamp fields, and a signature over those fields is
 * appended last.
 */
package com.vallarex.general.net;

import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.AppConfig;
import com.vallarex.general.Application;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	public static final Map<String, String> buildParams(Map<String, String> params, String method) {
		Map<String, String> reqParams = new HashMap<String, String>();
		// With null params no json field is sent, and the signature covers only the remaining
		// fields.
		if(params != null){
			reqParams.put("json", JsonEncoder.toJson(params));
		}
		reqParams.put("method", method);
		reqParams.put("appId", AppConfig.appId);
		reqParams.put("version", DeviceInfo.getVersionName(Application.getInstance()));
		reqParams.put("deviceId", DeviceInfo.getUuid(Application.getInstance()));
		// Local clock plus AppConfig.serverTimeOffset, added as milliseconds.
		reqParams.put("timestamp", (new Date().getTime() + AppConfig.serverTimeOffset) + "");

		// Signed before sig is added, so the signature never covers itself; the cast holds because
		// reqParams was created as a HashMap.
		String sig = DeviceInfo.signParams((HashMap<String, String>) reqParams);
		reqParams.put("sig", sig);
		return reqParams;
	}

	public static final Map<String, String> buildGzipParams(Map<String, String> params, String method, String isGzip) {
		Map<String, String> reqParams = buildParams(params, method);
		// Added after buildParams has signed, so isGzip is not covered by sig.
		reqParams.put("isGzip", isGzip);
		return reqParams;
	}

}
