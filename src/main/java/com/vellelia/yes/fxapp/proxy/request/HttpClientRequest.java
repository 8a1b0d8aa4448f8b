/*
 * Sends one multipart POST to a fixed URL and interprets the reply. doRequest builds a new client
 * and keeps it in a field. Each non-null parameter becomes a text part, or a binary part when its
 * value is a File, and the client, operator and mode fields from the Env are appended last. A 200
 * reply yields a decoded JSON value when a file was sent, or else the unread content stream. Any
 * other status throws. consume closes the client kept from the latest doRequest.
 */
package com.vellelia.yes.fxapp.proxy.request;

import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.struct.util.DataDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpClientRequest {
	
	private Env env = null;
	private String urlString = "";
	private CloseableHttpClient httpClient = null;
	
	public HttpClientRequest(Env envIn, String urlStringIn) {
		this.env = envIn;
		this.urlString = urlStringIn;
	}
	
	@SuppressWarnings("resource")
	public Object doRequest(Object[][] params) throws Throwable {
		Object result = null;
		boolean isUpload = false;
		HttpPost httpPost = new HttpPost(this.urlString);
		// Each call replaces the stored client, so consume only reaches the one from the most
		// recent request.
		this.httpClient = HttpClientBuilder.create().build();
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// 设置文件以及其他参数都指定编码
		builder.setCharset(Charset.forName("utf-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE); // 设置浏览器兼容模式
		ContentType contentType = ContentType.create("text/plain", "UTF-8");
		// 获取参数值
		for (Object[] param : params) {
			// Each entry is a pair of name then value; param[0] must be non-null because toString
			// is called on it.
			String name = param[0].toString();
			Object value;
			// Entries with a null value are skipped entirely, so they send no part at all.
			if (param[1] != null) {
				value = param[1];
				// 处理附件
				if (value instanceof File) {
					// Files always go under the fixed part name "file", whatever name the entry
					// carries, and mark the request as an upload.
					builder.addBinaryBody("file", (File) value);
					isUpload = true;
				} else {
					builder.addPart(name, new StringBody(value.toString(), contentType));
				}
			}
		}
		// These fields are appended after the caller's parameters, so a caller entry with the same
		// name would be sent as a second part.
		builder.addPart("clientID", new StringBody(this.env.getClientID(), contentType));
		builder.addPart("operatorID", new StringBody(this.env.getUserID().toString(), contentType));
		builder.addPart("mode", new StringBody(String.valueOf(this.env.getMode()), contentType));
		
		httpPost.setEntity(builder.build());
		HttpResponse response = this.httpClient.execute(httpPost);
		HttpEntity resEntity = response.getEntity();
		
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// Only upload replies are parsed as JSON here; the others hand back the raw stream for
			// the caller to read.
			if (isUpload) {
				String data = EntityUtils.toString(resEntity);
				if (data != null && !data.isEmpty()) {
					JSONObject jsonObject = new JSONObject(data);
					// Without a "data" key the whole JSON object is returned. With a null "data"
					// the result stays null.
					if (jsonObject.has("data")) {
						if (!jsonObject.isNull("data")) {
							result = jsonObject.get("data");
							// An object payload is decoded only when a "type" is given. If
							// decoding gives null, the raw JSONObject is kept.
							if (result instanceof JSONObject && !jsonObject.isNull("type")) {
								Object nResult = DataDecoder.decode(JavaDataType.parse(jsonObject.optString("type")), (JSONObject) result);
								if (nResult != null) {
									result = nResult;
								}
							}
						}
					} else {
						result = jsonObject;
					}
				}
			} else {
				result = resEntity.getContent();
			}
		} else {
			String errorInfo = "";
			int errorCode = 0;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			resEntity.writeTo(byteArrayOutputStream);
			// The error body is decoded with the platform default charset.
			String data = byteArrayOutputStream.toString();
			byteArrayOutputStream.close();
			// A JSON body with an "error" object throws its error. Any other non-200 reply
			// throws with the HTTP status.
			if (JSONUtil.isJSONObject(data)) {
				JSONObject errorJSONObject = new JSONObject(data);
				if (errorJSONObject.has("error")) {
					JSONObject error = (JSONObject) errorJSONObject.get("error");
					if (error != null) {
						// getInt throws a JSONException if the error object has no "error_code";
						// "error_info" is optional and defaults to empty.
						errorCode = error.getInt("error_code");
						errorInfo = error.has("error_info") ? error.getString("error_info") : "";
						throw new GeneralException(errorCode, errorInfo);
					}
				}
			}
			// Reached when the body is not a JSON object or has no "error" entry.
			throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
		}
		return result;
	}
	
	public void consume() throws Throwable {
		if (this.httpClient != null) {
			this.httpClient.close();
		}
	}
	
}
