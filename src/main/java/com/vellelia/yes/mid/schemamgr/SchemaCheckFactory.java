/*
 * Static holder for the check factory; it is null until setInstance runs, which must happen before
 * any SchemaProcess table work.
 */
package com.vellelia.yes.mid.schemamgr;

public class SchemaCheckFactory {
	private static ISchemaCheckFactory INSTANCE = null;

	public static void setInstance(ISchemaCheckFactory obj) {
		INSTANCE = obj;
	}
	public static ISchemaCheckFactory getInstance() {
		return INSTANCE;
	}
}
