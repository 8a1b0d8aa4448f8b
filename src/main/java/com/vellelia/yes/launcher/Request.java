/*
 * Posts the parameters as UTF-8 text parts of a multipart form to the url, then turns the reply
 * body into JSON and returns the result. A new HTTP client is built for each call and closed when
 * the call returns or throws.
 */
package com.vellelia.yes.launcher;

import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One service call to the server's servlet: the parameters go as a multipart post, the reply is
 * the server's JSON, of which the "data" part is handed back.
 */
public class Request {
	private String url = null;

	public Request(String url) {
		this.url = url;
	}

	public Object doRequest(Object[][] paras) throws Throwable {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("utf-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		for (Object[] para : paras) {
			// Pairs with a null value are left out entirely; para[0] is the part name and is
			// turned into a string.
			if (para[1] != null) {
				builder.addPart(para[0].toString(), new StringBody(para[1].toString(), contentType));
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpResponse response = httpClient.execute(post);
			String text = EntityUtils.toString(response.getEntity(), "UTF-8");
			int code = response.getStatusLine().getStatusCode();
			// A blank body gives null here instead of a JSON parse error.
			JSONObject json = text == null || text.trim().isEmpty() ? null : new JSONObject(text);
			// On any status other than 200, the message is error.error_info when present, else for
			// example "HTTP 500".
			if (code != 200) {
				JSONObject error = json == null ? null : json.optJSONObject("error");
				throw new RuntimeException(error != null ? error.optString("error_info") : "HTTP " + code);
			}
			if (json == null) {
				return null;
			}
			// A reply without "data" is returned whole; a JSON null in "data" becomes null.
			return json.has("data") ? (json.isNull("data") ? null : json.get("data")) : json;
		}
	}
}
