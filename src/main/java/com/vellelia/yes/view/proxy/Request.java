package com.vellelia.yes.view.proxy;

import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.struct.util.DataDecoder;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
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
 * One call of the client to a service of the server. The parameters go as a multipart post (files
 * as binary parts), with the session of the environment (client, mode). A JSON reply
 * gives its "data", decoded by its "type" (a data table, a document...); an "error" reply is thrown;
 * a file reply gives its stream, which stays readable until consume().
 */
public class Request {

	private String url = null;

	private Env env = null;

	private CloseableHttpClient httpClient = null;

	public Request(String url, Env env) {
		this.url = url;
		this.env = env;
	}

	/**
	 * Each para is {name, value}, and a null value leaves the part out. A stream returned by this
	 * call stays readable only until consume() or the next doRequest.
	 */
	public Object doRequest(Object[][] paras) throws Throwable {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("utf-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		for (Object[] para : paras) {
			Object value = para[1];
			if (value == null) {
				continue;
			}
			String key = para[0].toString();
			if (value instanceof File) {
				builder.addBinaryBody(key, (File) value);
			} else {
				builder.addPart(key, new StringBody(value.toString(), contentType));
			}
		}
		if (env != null) {
			if (env.getClientID() != null) {
				builder.addPart("clientID", new StringBody(env.getClientID(), contentType));
			}
			builder.addPart("mode", new StringBody(String.valueOf(env.getMode()), contentType));
		}

		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		// Closing the previous call's client here makes any file stream it returned unreadable.
		consume();
		httpClient = HttpClientBuilder.create().build();
		HttpResponse response = httpClient.execute(post);
		HttpEntity entity = response.getEntity();
		// There is no body to read, so the client is closed at once.
		if (entity == null) {
			consume();
			return null;
		}

		ContentType replyType = ContentType.get(entity);
		String mimeType = replyType == null ? "" : replyType.getMimeType();
		if (response.getStatusLine().getStatusCode() == 200 && !mimeType.startsWith("text/") && !mimeType.contains("json")) {
			// a file: the caller reads the stream, then calls consume()
			return entity.getContent();
		}

		String text = EntityUtils.toString(entity, "UTF-8");
		// The body is already fully read, so the connection is closed before parsing.
		consume();
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		JSONObject json = new JSONObject(text);
		// An "error" that is not an object is ignored, and the reply is handled as data.
		if (json.has("error") && json.get("error") instanceof JSONObject) {
			JSONObject error = json.getJSONObject("error");
			throw new GeneralException(error.optInt("error_code", -1), error.optString("error_info"));
		}
		// A reply without "data" is returned as the whole JSONObject.
		if (!json.has("data")) {
			return json;
		}
		if (json.isNull("data")) {
			return null;
		}
		Object result = json.get("data");
		// When decoding gives null, the raw JSONObject is returned instead.
		if (result instanceof JSONObject && !json.isNull("type")) {
			int type = JavaDataType.parse(json.optString("type"));
			Object decoded = DataDecoder.decode(type, (JSONObject) result);
			if (decoded != null) {
				result = decoded;
			}
		}
		return result;
	}

	/**
	 * Closes the connection of the last call (and with it a file stream it gave).
	 */
	public void consume() throws Throwable {
		if (httpClient != null) {
			httpClient.close();
			httpClient = null;
		}
	}
}
