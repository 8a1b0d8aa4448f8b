/*
 * Holds string and long values by key in one process-wide instance, created on the first
 * getInstance call. Puts with a null or empty key are dropped, and lookups of absent keys return
 * "" or 0.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import java.util.HashMap;

final class ValueCache
{
	private static ValueCache instance;

	private HashMap<String, String> strings;

	private HashMap<String, Long> longs;

	public static ValueCache getInstance()
	{
		if (instance == null)
		{
			instance = new ValueCache();
		}

		return instance;
	}

	private ValueCache()
	{
		this.strings = new HashMap<String, String>();

		this.longs = new HashMap<String, Long>();
	}

	public final void putString(String key, String value)
	{
		if (key != null && !key.isEmpty())
		{
			this.strings.put(key, value);
		}
	}

	public final String getString(String key)
	{
		// containsKey is checked instead of testing for null, so a stored null value comes back as
		// null rather than "".
		if (this.strings.containsKey(key))
		{
			return this.strings.get(key);
		}

		return "";
	}

	public final void putLong(String key, long value)
	{
		if (key != null && !key.isEmpty())
		{
			this.longs.put(key, value);
		}
	}

	public final long getLong(String key)
	{
		if (this.longs.containsKey(key))
		{
			return this.longs.get(key);
		}

		return 0;
	}
}
