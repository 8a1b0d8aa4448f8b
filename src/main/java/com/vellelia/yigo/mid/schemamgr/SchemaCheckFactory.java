/*
 * Holds one process-wide ISchemaCheckFactory in a static field; getInstance returns null until
 * setInstance is called.
 */
package com.vellelia.yigo.mid.schemamgr;

public class SchemaCheckFactory {

	private static ISchemaCheckFactory INSTANCE = null;

	public static void setInstance(ISchemaCheckFactory i) {
		INSTANCE = i;
	}

	public static ISchemaCheckFactory getInstance() {
		return INSTANCE;
	}

}
