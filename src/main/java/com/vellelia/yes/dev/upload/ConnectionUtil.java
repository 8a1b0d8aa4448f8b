/*
 * Checks whether a deployment server answers and posts workflow files to it. Both server calls
 * build a service URL from the address the user typed plus an action name. They wrap the user name
 * and password as JSON, Base64-encode the text values and pass them to DevRequest as form
 * parameters. The response body is then converted to the boolean result. testConnect first probes
 * the bare address with testReachable, so an unreachable host returns false before any credentials
 * are sent.
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConnectionUtil {
	/**
	 * The message texts are looked up from StringTable once, when the class is first loaded.
	 */
	public static final String CONN_FAILED = StringTable.getString("General", "ConnectFailed");
	public static final String CONN_SUCCESS = StringTable.getString("General", "ConnectSuccess");
	public static final String PUBLISH_SUCCESS = StringTable.getString("General", "PublishSuccess");
	public static final String PUBLISH_FAILED = StringTable.getString("General", "PublishFailed");
	public static final String S_NeedDeploy = StringTable.getString("General", "NeedDeploy");
	public static final String URL_HEAD_HTTP = "http://";
	public static final String URL_HEAD_HTTPS = "https://";

	/**
	 * 测试连通性
	 */
	public static boolean testConnect(String urlStr, String userName, String password) throws Throwable {
		// A null address already fails here, because the exception from getServiceUrl is caught
		// inside testReachable. A blank user name still reaches the check below.
		if (!testReachable(urlStr))
			return false;

		if (StringUtil.isBlankOrNull(urlStr) || StringUtil.isBlankOrNull(userName))
			return false;

		DevRequest request = new DevRequest(getServiceUrl(urlStr, "testConnect"));
		JSONObject userInfo = getUserInfo(userName, password);
		// The response text becomes the returned boolean through TypeConvertor.toBoolean. A
		// non-200 reply does not give false: doRequest throws instead, and the exception leaves
		// this method.
		Object errMsg = request.doRequest(new Object[][] { { "userInfo", encrypt(userInfo.toString()) } });
		return TypeConvertor.toBoolean(errMsg);
	}

	/**
	 * 测试地址是否可以访问
	 * 
	 * @param url
	 * @return 是否可用
	 */
	public static boolean testReachable(String url) {
		HttpURLConnection conn = null;
		String urlStr = null;
		try {
			urlStr = getServiceUrl(url, "");
			URL u = new URL(urlStr);
			conn = (HttpURLConnection) u.openConnection();
			conn.setUseCaches(false);
			conn.setConnectTimeout(3000);
			// Any HTTP status counts as reachable, error codes included. Only an exception gives
			// false, such as a refused connection or the 3000 ms connect timeout.
			conn.getResponseCode();
		} catch (Throwable e) {
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return true;
	}

	/**
	 * 上传流程配置
	 */
	public static boolean uploadWorkflowFile(String urlStr, String userName, String password, String filePath,
			String fileName, String processStr, String bpmStr) throws Throwable {
		DevRequest request = new DevRequest(getServiceUrl(urlStr, "uploadFile"));
		JSONObject userInfo = getUserInfo(userName, password);
		// Unlike testConnect, no reachability or blank check runs first. filePath and fileName are
		// sent as plain text, while processStr and bpmStr are Base64-encoded.
		Object isPublish = request.doRequest(new Object[][] { { "userInfo", encrypt(userInfo.toString()) },
				{ "filePath", filePath }, { "fileName", fileName }, { "processStr", encrypt(processStr) },
				{ "bpmStr", encrypt(bpmStr) } });
		return TypeConvertor.toBoolean(isPublish);
	}

	/**
	 * 获取服务地址
	 * 
	 * @param urlStr
	 * @return
	 */
	private static String getServiceUrl(String urlStr, String action) {
		if (!urlStr.trim().toLowerCase().startsWith(URL_HEAD_HTTP)
				&& !urlStr.trim().toLowerCase().startsWith(URL_HEAD_HTTPS))
			urlStr = URL_HEAD_HTTP + urlStr;

		if (StringUtil.isBlankOrNull(action))
			return urlStr;

		return urlStr + "/" + action;
	}

	/**
	 * 获取用户json
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private static JSONObject getUserInfo(String userName, String password) {
		// A blank password is sent as an empty string, so the JSON always carries a password
		// value.
		if (StringUtil.isBlankOrNull(password))
			password = "";
		JSONObject userInfo = new JSONObject();
		userInfo.put("user", userName);
		userInfo.put("password", password);
		return userInfo;
	}

	/**
	 * 加密
	 * 
	 * @param str
	 * @return
	 */
	private static String encrypt(String str) {
		// The bytes come from the platform default charset and are returned as Base64 text.
		byte[] buf = str.getBytes();
		return new String(Base64.encode(buf));
	}

	/**
	 * Sample driver: it uploads only after testConnect succeeds, ignores the upload result and
	 * prints any failure.
	 */
	public static void main(String[] args) {
		String url = "http://192.168.11.31:8888", userName = "admin", password = "";
		String filePath = "REPORTExample/BPM/";
		String fileName = "F1_V2.xml";
		try {
			String processStr = FileUtil.File2String("E:/Code/yes/trunk/test/Config/REPORT/REPORTExample/BPM/F1_V2.xml");
			String bpmStr = FileUtil.File2String("E:/Code/yes/trunk/test/Config/REPORT/REPORTExample/BPM.xml");
			if (ConnectionUtil.testConnect(url, userName, password)) {
				ConnectionUtil.uploadWorkflowFile(url, userName, password, filePath, fileName, processStr, bpmStr);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
