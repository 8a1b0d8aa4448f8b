/*
 * Holds one key and value pair, both empty until assigned, plus an owner reference.
 */
package com.vellelia.yes.mid.io;

final class KeyValueEntry
{
	String key;
	String value;
	private LicenseChecker owner;

	KeyValueEntry(LicenseChecker owner)
	{
		this.owner = owner;
		this.key = "";
		this.value = "";
	}
}
