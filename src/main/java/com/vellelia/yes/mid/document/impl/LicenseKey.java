/*
 * Holds one license key string, empty until LicenseData.read sets it.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseKey
{
	private LicenseManager owner;

	String key;

	LicenseKey(LicenseManager manager) {
		this.owner = manager;
		this.key = "";
	}
}
