/*
 * Holds one key string, empty until the license reader assigns it.
 */
package com.vellelia.yes.mid.cmd.data;

/**
 * 用于存放授权键信息
 */
final class KeyItem {
	private LicenseContext owner;
	String key;

	KeyItem(LicenseContext owner) {
		this.owner = owner;
		this.key = "";
	}
}
