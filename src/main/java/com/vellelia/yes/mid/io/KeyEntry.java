/*
 * Holds one key string, empty until assigned, plus the owner passed at construction.
 */
package com.vellelia.yes.mid.io;

final class KeyEntry
{
	String key;
	private LicenseChecker owner;

	KeyEntry(LicenseChecker owner)
	{
		this.owner = owner;
		this.key = "";
	}
}
