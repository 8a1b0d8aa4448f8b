/*
 * Connection profile that adds a driver-extension string and a second, lazily created map of
 * extension properties. It also names a "druid" type with code 3.
 */
package com.vellelia.yes.mid.connection;

import java.util.HashMap;

@SuppressWarnings("serial")
public class MdbConnectionProfile extends ConnectionProfile {
	public static final String S_DRUID = "druid";
	public static final int DRUID = 3;

	private String driverExt = "";

	private HashMap<String, String> extProps2 = null;

	public String getDriverExt() {
		return this.driverExt;
	}

	public void setDriverExt(String driverExt) {
		this.driverExt = driverExt;
	}

	public void addExtProp2(String key, String value) {
		if (this.extProps2 == null) {
			this.extProps2 = new HashMap<String, String>();
		}
		this.extProps2.put(key, value);
	}

	public String getExtProp2(String key) {
		if (this.extProps2 != null) {
			return this.extProps2.get(key);
		}
		return null;
	}

	/**
	 * Returns null rather than an empty array while no property exists. Otherwise it returns a
	 * fresh array of the current keys.
	 */
	public String[] getExtPropNames2() {
		if (this.extProps2 != null) {
			return this.extProps2.keySet().toArray(new String[] {});
		}
		return null;
	}

	/**
	 * The given map is stored by reference, so later addExtProp2 calls write into the caller's
	 * map.
	 */
	public void setExtPropMap2(HashMap<String, String> extProps2) {
		this.extProps2 = extProps2;
	}

}
