/*
 * Holds one process-wide ISchemaCreateFactory in a static field; getInstance returns null until
 * setInstance is called.
 */
package com.vellelia.yigo.mid.schemamgr;

public class SchemaCreateFactory {

	private static ISchemaCreateFactory INSTANCE = null;

	public static void setInstance(ISchemaCreateFactory i) {
		INSTANCE = i;
	}

	public static ISchemaCreateFactory getInstance() {
		return INSTANCE;
	}

}
