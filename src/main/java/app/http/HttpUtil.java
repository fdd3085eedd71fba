/*
 * Sends an asynchronous GET to the URL on a new OkHttp client and passes the outcome to the
 * callback.
 */
package app.http;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {

	public static void enqueue(String url, Callback callback) {
		new OkHttpClient().newCall(new Request.Builder()
				.url(url).build()).enqueue(callback);
	}

}
