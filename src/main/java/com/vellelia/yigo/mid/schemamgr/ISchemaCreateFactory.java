/*
 * Creates ISchemaCreate instances; SchemaCreateFactory holds the registered factory.
 */
package com.vellelia.yigo.mid.schemamgr;

/**
 * SchemaCreate工厂
 */
public interface ISchemaCreateFactory {
	ISchemaCreate create();
}
