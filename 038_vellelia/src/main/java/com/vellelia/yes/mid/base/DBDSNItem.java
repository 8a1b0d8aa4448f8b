/*
 * Describes one database data source as a DSNItem subclass: numeric connection and database types,
 * driver, URL, user, password, factory class names and an optional map of extra named properties.
 * Values are set one by one through setters, and nothing here validates them or opens a
 * connection.
 */
package com.vellelia.yes.mid.base;

import java.util.HashMap;

public class DBDSNItem extends DSNItem {
	/**
	 * -1 marks a type that has not been set yet; dbType uses the same default.
	 */
	private int connectionType = -1;
	private int dbType = -1;
	private String driver = null;
	private String url = null;
	private String user = null;
	private String password = null;
	private HashMap<String, String> extPropMap = null;
	private String dbFactory = null;
	private String connectionFactory = null;

	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void setDBType(int dbType) {
		this.dbType = dbType;
	}

	public int getDBType() {
		return dbType;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDriver() {
		return driver;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The extra-property map is created on the first add, so before any add the getters below
	 * return null rather than empty results. Adding a name that is already present overwrites its
	 * earlier value.
	 */
	public void addExtProp(String name, String value) {
		if (extPropMap == null) {
			extPropMap = new HashMap<String, String>();
		}
		extPropMap.put(name, value);
	}

	public String getExtProp(String name) {
		if (extPropMap != null) {
			return extPropMap.get(name);
		}
		return null;
	}

	/**
	 * Names come from a HashMap key set, so their order is not fixed.
	 */
	public String[] getExtPropNames() {
		if (extPropMap != null) {
			return extPropMap.keySet().toArray(new String[0]);
		}
		return null;
	}

	public HashMap<String, String> getExtPropMap() {
		return extPropMap;
	}

	public void setDBFactory(String dbFactory) {
		this.dbFactory = dbFactory;
	}

	public String getDBFactory() {
		return this.dbFactory;
	}

	public void setConnectionFactoryClazz(String clazz) {
		this.connectionFactory = clazz;
	}

	public String getConnectionFactoryClazz() {
		return this.connectionFactory;
	}
}
