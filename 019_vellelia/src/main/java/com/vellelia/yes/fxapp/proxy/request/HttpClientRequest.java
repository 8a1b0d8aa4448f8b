/*
 * Sends a multipart POST to the stored URL, built from the caller's name/value pairs plus client,
 * operator and mode fields taken from the Env, and interprets the reply. On status 200, a request
 * that carried a file has its JSON body unpacked from the "data" key; any other request gets the
 * raw response stream back. Other statuses throw a GeneralException when the body holds an "error"
 * object. The client is built inside doRequest and kept in a field so that consume() can close it
 * after the caller has finished with the result.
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
	
	public HttpClientRequest(Env env, String urlString) {
		this.env = env;
		this.urlString = urlString;
	}
		
	/**
	 * Holds the client of the latest doRequest call so consume() can close it.
	 */
	private CloseableHttpClient httpClient = null;

	/**
	 * Each row of paras is a [key, value] pair, and rows with a null value are skipped. The result
	 * is the decoded "data" value, the whole JSONObject, a raw InputStream, or null.
	 */
	public Object doRequest(Object[][] paras) throws Throwable {
		Object result = null;
		boolean upload = false;
		HttpPost post = new HttpPost(urlString);
		httpClient = HttpClientBuilder.create().build();
		
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("utf-8"));  
    	builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    	ContentType contentType = ContentType.create("text/plain", "UTF-8");
		
		int length = paras.length;
		for (int i = 0; i < length; i++) {
			Object[] para = paras[i];
			// The key is read before the null check on the value, so a null key throws even on a
			// skipped row.
			String key = para[0].toString();
			if (para[1] != null) {
				Object value = para[1];
				if (value instanceof File) {
					// A File is always sent under the part name "file", whatever its key. It also
					// switches reply handling to JSON parsing.
					builder.addBinaryBody("file", (File)value);
					upload = true;
				} else {
					builder.addPart(key, new StringBody(value.toString(), contentType));
				}
			}
		}
		
		// These Env fields follow the caller's parts, and getUserID() must be non-null.
		builder.addPart("clientID", new StringBody(env.getClientID(), contentType));
		builder.addPart("operatorID", new StringBody(env.getUserID().toString(), contentType));
		builder.addPart("mode", new StringBody(String.valueOf(env.getMode()), contentType)); 
    	
        HttpEntity entity = builder.build();
		post.setEntity(entity);
		HttpResponse response = httpClient.execute(post);
		entity = response.getEntity();		
		if (response.getStatusLine().getStatusCode() == 200) {
			if (upload) {
				String tmpResult = EntityUtils.toString(entity);
				if (tmpResult != null && !tmpResult.isEmpty()) {
					JSONObject json = new JSONObject(tmpResult);
					if (json.has("data")) {
						if (!json.isNull("data")) {
							result = json.get("data");
							if (result instanceof JSONObject) {
								// When a "type" is present, DataDecoder converts the object to
								// that Java type. If the decode returns null, the raw JSONObject
								// is kept.
								if (!json.isNull("type")) {
									int type = JavaDataType.parse(json.optString("type"));
									Object decodeResult = DataDecoder.decode(type, (JSONObject)result);
									if (decodeResult != null) {
										result = decodeResult;
									}
								}
							}
						}
					} else {
						// A reply with no "data" key is returned whole. A "data" key holding null
						// yields null.
						result = json;
					}
				}
			} else {
				// The stream belongs to the open client, so it is read before consume() closes it.
				result = entity.getContent(); 
			}
		} else {
			// The body is decoded with the platform default charset. A body that is not a JSON
			// object, or has no "error", makes the method return null without throwing.
			ByteArrayOutputStream tmpByteArrayOut = new ByteArrayOutputStream();
			entity.writeTo(tmpByteArrayOut);
			String tmpResult = tmpByteArrayOut.toString();
			tmpByteArrayOut.close();
			
			if (JSONUtil.isJSONObject(tmpResult)) {
				JSONObject json = new JSONObject(tmpResult);
				if (json.has("error")) {
					JSONObject err = (JSONObject) json.get("error");
					if (err != null) {
						// "error_code" is required. "error_info" is optional and defaults to an
						// empty message.
						int error = err.getInt("error_code");
						String message = "";
						if(err.has("error_info")) {
							message = err.getString("error_info");
						}
						throw new GeneralException(error, message);
					}
				}				
			}
		}
		return result;
	}
	
	public void consume() throws Throwable {
		if (httpClient != null) {
			httpClient.close();
		}
	}
}
