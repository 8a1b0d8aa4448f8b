package com.vellelia.yigo.struct.expand;

/**
 * A field taking part in an expansion: an expand field (its key names the value column) or a
 * dimension field (its key names the column whose values become the expanded columns).
 */
public interface IExpandField {

	/**
	 * Used to find columns by key and as the first part of path keys.
	 */
	public String getKey();
}
