/*
 * Carries optional extra headers, form fields and one file upload, and applies them to a prepared
 * request through apply. Headers go on any request. For a POST the form entity is set first and
 * the multipart file entity second, so when both are present only the file upload is sent. A GET
 * instead advertises gzip and deflate encoding.
 */
package com.vallarex.general.net;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings({"deprecation"})
public class HttpRequester {
	private Map<String, String> headers;
	private Map<String, String> formParams;
	// Key is the multipart part name; value is the file sent as that part's body.
	private AbstractMap.SimpleEntry<String, File> filePart;

	@SuppressLint("NewApi")
    private void addFilePart(HttpPost post) {
        if (this.filePart != null) {
            MultipartEntity multipartEntity = new MultipartEntity();
            FileBody fileBody = new FileBody(this.filePart.getValue());
            multipartEntity.addPart(this.filePart.getKey(), fileBody);
            post.setEntity(multipartEntity);
        }
    }// end method addFilePart

	private void addAcceptEncoding(HttpUriRequest request) {
		request.addHeader("Accept-Encoding", "gzip, deflate");
	}

	private void addFormEntity(HttpPost post) {
		// Null or empty form parameters leave any entity already on the request untouched.
		if (this.formParams != null && !this.formParams.isEmpty()) {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : this.formParams.entrySet()) {
				paramList.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
			try {
				post.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 总是受支持
			}
		}
	}// end method addFormEntity

	public final void apply(DefaultHttpClient httpClient, HttpUriRequest request) {
		if (request != null) {
            if (headers != null) {
                for(String header:headers.keySet()){
                    request.addHeader(header,headers.get(header));
                }
            }

			// The method string decides the cast, so a request reporting POST must be an HttpPost;
			// methods other than POST and GET receive only the headers.
			if ("POST".equals(request.getMethod())) {
				this.addFormEntity((HttpPost) request);
				this.addFilePart((HttpPost) request);
			} else if ("GET".equals(request.getMethod())) {
				this.addAcceptEncoding(request);
			}
		}
	}// end method apply

}
