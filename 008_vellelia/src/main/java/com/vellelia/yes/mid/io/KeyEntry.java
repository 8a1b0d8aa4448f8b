package com.vellelia.yes.mid.io;

/**
 * Holds a single key for the given owner; the key starts as "" rather than null.
 */
final class KeyEntry
{
	String key;
	private o owner;

	KeyEntry(o owner)
	{
		this.owner = owner;
		this.key = "";
	}
}
