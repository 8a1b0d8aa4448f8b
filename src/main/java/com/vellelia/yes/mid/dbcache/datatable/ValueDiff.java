package com.vellelia.yes.mid.dbcache.datatable;

/**
 * Indicate a different value
 * 
 */
public class ValueDiff {

	public final Object value;

	public ValueDiff(Object value) {
		this.value = value;
	}
}
