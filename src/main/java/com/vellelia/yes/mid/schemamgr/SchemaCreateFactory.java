/*
 * Static holder for the DDL factory; it is null until setInstance runs, and SchemaProcess needs it
 * for every table.
 */
package com.vellelia.yes.mid.schemamgr;

public class SchemaCreateFactory {
	private static ISchemaCreateFactory INSTANCE = null;
	
	public static void setInstance(ISchemaCreateFactory obj) {
		INSTANCE = obj;
	}
	public static ISchemaCreateFactory getInstance() {
		return INSTANCE;
	}
}
