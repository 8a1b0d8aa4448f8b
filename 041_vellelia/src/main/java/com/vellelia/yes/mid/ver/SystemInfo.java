/*
 * Returns a fixed version string and a fixed build identifier as constants.
 */
package com.vellelia.yes.mid.ver;

public class SystemInfo {

	public final static String getVersion() {
		return "3.1.E6 rev:a589b8b1bd34d5e485a92fa1676cf6ceddcaf16e";
	}
	
	public final static String getBuildID() {
		return "20240328";
	}
}
