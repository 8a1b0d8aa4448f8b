/*
 * Sends one form-encoded POST to a fixed URL and returns the response body as text, decoding gzip
 * when the server reports it. compressParas turns the key/value array into the request body. When
 * the plain form string would be 30000 characters or more, it switches to a single
 * gzip-compressed, Base64-encoded JSON field. A non-200 reply becomes an exception, using the
 * error code and message from a JSON error object in the body when there is one. A refused
 * connection becomes ViewException 87.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.view.ViewException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DevRequest {

	/**
	 * The constructor sets this once; each doRequest opens a new connection to it.
	 */
	private String urlString = "";

	public DevRequest(String urlStr) {
		urlString = urlStr;
	}

	/**
	 * Each row of paras is {key, value}, and rows with a null value are left out of both the form
	 * string and the JSON. The '&' goes after every row except the last by index, so when the last
	 * row's value is null the string ends with '&'.
	 */
	private String compressParas(Object[][] paras) throws Throwable {
		JSONObject json = new JSONObject();

		StringBuffer buffer = new StringBuffer();
		int count = paras.length;
		for (int i = 0; i < count; i++) {
			String key = paras[i][0].toString();
			if (paras[i][1] == null) {
				continue;
			}
			String value = paras[i][1].toString();
			json.put(key, value);
			buffer.append(key).append("=").append(URLEncoder.encode(value, "utf-8"));
			if (count > 0 && i != count - 1) {
				buffer.append('&');
			}
		}
		// A form string of 29999 characters is sent as it is. One of 30000 is replaced by
		// yigoData=<URL-encoded Base64 of the gzipped JSON>, which carries the same pairs without
		// URL encoding.
		if (buffer.length() == 0 || buffer.length() < 30000) {
			return buffer.toString();
		} else {
			byte[] zipdata = GZIPTools.compress(json.toString().getBytes());
			zipdata = Base64.encode(zipdata);
			String dataStr = new String(zipdata);
			return "yigoData=" + URLEncoder.encode(dataStr, "utf-8");
		}
	}

	public Object doRequest(Object[][] paras) throws Throwable {
		HttpURLConnection conn = null;
		OutputStream output = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("X-Requested-With", "YesRequest");
			conn.setRequestProperty("X-YES-Version", "YES1");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("accept-encoding", "gzip");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			StringBuilder outStrBuilder = new StringBuilder();
			// The body starts with '&' whenever any parameter row is given, e.g. "&userInfo=...".
			// An empty array sends an empty body.
			if (paras.length > 0) {
				outStrBuilder.append('&');
			}
			String parasStr = compressParas(paras);
			if (parasStr != null && !parasStr.isEmpty()) {
				outStrBuilder.append(parasStr);
			}

			// Content-length counts bytes in the platform default charset, the same bytes written
			// below.
			byte[] bytes = outStrBuilder.toString().getBytes();
			conn.setRequestProperty("Content-length", Integer.toString(bytes.length));
			output = conn.getOutputStream();
			output.write(bytes);
			output.flush();

			// getResponseCode sends the request and waits for the status; every status except 200
			// is handled as an error.
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				InputStream errorStream = conn.getErrorStream();
				if (errorStream == null) {
					// ConnectException below maps to the same code 87, so callers cannot tell the
					// two cases apart by code.
					throw new ViewException(87, "");
				}

				String resultStr = null;
				String encoding = conn.getContentEncoding();
				// When Content-Encoding contains gzip, the error body is decoded as UTF-8.
				// Otherwise its bytes are copied in 1024-byte chunks and turned into a string with
				// the platform default charset.
				if (encoding != null && encoding.indexOf("gzip") != -1) {
					resultStr = GZIPTools.decompress(errorStream, "UTF-8");
				} else {
					ByteArrayOutputStream bao = null;
					InputStream entityStream = null;
					try {
						entityStream = errorStream;
						bao = new ByteArrayOutputStream();
						int i = 0;
						byte[] tmp = new byte[1024];
						i = entityStream.read(tmp);
						while (i > 0) {
							bao.write(tmp, 0, i);
							i = entityStream.read(tmp);
						}
						resultStr = bao.toString();
					} finally {
						if (bao != null) {
							bao.close();
						}
						try {
							if (entityStream != null) {
								entityStream.close();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				// An empty body falls back to the HTTP status message, thrown with the status
				// code.
				if (resultStr == null || resultStr.isEmpty()) {
					String sCode = conn.getResponseMessage();
					throw new GeneralException(responseCode, sCode);
				} else {
					// A body of {"error":{"error_code":5,"error_info":"x"}} throws
					// GeneralException(5, "x"), and a missing error_info gives an empty message.
					// Any other body is thrown whole with the HTTP status code.
					if (JSONUtil.isJSONObject(resultStr)) {
						JSONObject jsObj = new JSONObject(resultStr);
						if (jsObj.has("error")) {
							JSONObject error = (JSONObject) jsObj.get("error");
							if (error != null) {
								int errorCode = error.getInt("error_code");
								String error_info = "";
								if (error.has("error_info")) {
									error_info = error.getString("error_info");
								}
								throw new GeneralException(errorCode, error_info);
							}
						}
					}
					throw new GeneralException(responseCode, resultStr);
				}
			}

			String responseStr = null;
			InputStream input = conn.getInputStream();
			String encoding = conn.getContentEncoding();
			// Success bodies are decoded the same way as the error bodies above.
			if (encoding != null && encoding.indexOf("gzip") != -1) {
				responseStr = GZIPTools.decompress(input, "UTF-8");
			} else {
				ByteArrayOutputStream bao = null;
				InputStream entityStream = null;
				try {
					entityStream = input;
					bao = new ByteArrayOutputStream();
					int i = 0;
					byte[] tmp = new byte[1024];
					i = entityStream.read(tmp);
					while (i > 0) {
						bao.write(tmp, 0, i);
						i = entityStream.read(tmp);
					}
					responseStr = bao.toString();
				} finally {
					if (bao != null) {
						bao.close();
					}
					try {
						if (entityStream != null) {
							entityStream.close();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			return responseStr;
		} catch (ConnectException e) {
			throw new ViewException(87, "");
		} finally {
			// The output stream is closed quietly and the connection disconnected, whether the
			// call returned or threw.
			try {
				if (output != null) {
					output.close();
				}
			} catch (Throwable e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
