/*
 * Holds one shared instance; the private constructor stops any other being created.
 */
package com.vellelia.yes.mid.dbcache.datatable;

public class ValueNotLoad {
	public static final ValueNotLoad instance = new ValueNotLoad();

	private ValueNotLoad() {
	}
}
