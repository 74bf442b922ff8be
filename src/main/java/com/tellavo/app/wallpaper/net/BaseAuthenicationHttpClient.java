package com.tellavo.app.wallpaper.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class BaseAuthenicationHttpClient {

	/**
	 * The body of a GET on url; an IOException when the server cannot be reached or answers with
	 * an error.
	 */
	public static String doRequest(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + " for " + url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
