/*
 * Creates ISchemaCheck instances; SchemaCheckFactory holds the registered factory.
 */
package com.vellelia.yigo.mid.schemamgr;

/**
 * SchemaCheck工厂
 */
public interface ISchemaCheckFactory {
	ISchemaCheck create();
}
