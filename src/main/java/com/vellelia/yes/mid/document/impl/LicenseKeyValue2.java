/*
 * Holds one key and value pair, both empty until LicenseData.read sets them.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseKeyValue2
{
	private LicenseManager owner;

	String key;
	String value;

	LicenseKeyValue2(LicenseManager manager) {
		this.owner = manager;
		this.key = "";
		this.value = "";
	}
}
