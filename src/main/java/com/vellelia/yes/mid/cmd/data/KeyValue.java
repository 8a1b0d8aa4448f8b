/*
 * Holds one key and value string pair, both empty until the license reader fills them.
 */
package com.vellelia.yes.mid.cmd.data;

/**
 * 用于存放授权键值对
 */
final class KeyValue {
	private LicenseContext owner;
	String key;
	String value;

	KeyValue(LicenseContext owner) {
		this.owner = owner;
		this.key = "";
		this.value = "";
	}
}
