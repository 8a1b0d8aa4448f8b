package com.vellelia.yes.mid.cloud;

import java.util.HashMap;
import java.util.Map;

/**
 * One service of cloud_service.xml: the service name (or wildcard), the key of the protocol that
 * handles it, the dispatcher class of that protocol and the user data (the "url" after '@').
 */
public class ServiceProtocol {

	private String name = null;

	private String handler = null;

	private String clazz = null;

	/**
	 * getUserData returns null for a key never set, and setting a key again replaces its value.
	 */
	private Map<String, String> userData = new HashMap<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setUserData(String key, String value) {
		userData.put(key, value);
	}

	public String getUserData(String key) {
		return userData.get(key);
	}
}
