/*
 * Holds one key/value pair from a license's attribute list, both starting empty.
 */
package com.vellelia.yes.mid.service.data;

final class LicenseAttribute {

	private LicenseChecker context;

	String key;

	String value;

	LicenseAttribute(LicenseChecker context) {
		this.context = context;
		
		this.key = "";
		this.value = "";
	}
}
