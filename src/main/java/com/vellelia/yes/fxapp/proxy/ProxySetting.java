/*
 * Holds the server base URL in one static field; proxies read it when they are constructed.
 */
package com.vellelia.yes.fxapp.proxy;

public class ProxySetting {
	private static String url = "http://localhost:8089/yes";

	public static void setURL(String url) {
		ProxySetting.url = url;
	}

	public static String getURL() {
		return url;
	}
}
