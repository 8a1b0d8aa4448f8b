/*
 * Keeps one shared set of response display values (JSON text, XML and image addresses, app path,
 * error) in a lazily created static instance; callers fill it through setters, read it through
 * getters, and reset it with clearInstance.
 */
package com.vellelia.yes.mid.servlet;

/**
 * 用于响应显示的信息
 */
public class ResponseInfo {
	/**
	 * The string fields start empty rather than null, so a fresh instance returns "" until set.
	 */
	private String json = "";
	private String xmlAddress = "";
	private String imageAddress = "";
	private String appPath = "";
	private Throwable errorInfo = null;
	private static ResponseInfo instance = null;

	public static ResponseInfo getInstance() {
		if (instance == null) {
			instance = new ResponseInfo();
		}
		return instance;
	}

	public static void clearInstance() {
		// Dropping the reference discards every stored value, so the next getInstance call builds
		// a new instance with empty defaults.
		instance = null;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public void setXmlAddress(String xmlAddresses) {
		this.xmlAddress = xmlAddresses;
	}

	public String getXmlAddress() {
		return xmlAddress;
	}

	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}

	public String getImageAddress() {
		return imageAddress;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setErrorInfo(Throwable errorInfo) {
		this.errorInfo = errorInfo;
	}

	public Throwable getErrorInfo() {
		return errorInfo;
	}
}
