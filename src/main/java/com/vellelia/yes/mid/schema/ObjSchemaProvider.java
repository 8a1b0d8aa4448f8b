/*
 * Provider base that keeps one constructor-supplied object in o for subclasses.
 */
package com.vellelia.yes.mid.schema;

public abstract class ObjSchemaProvider<T> implements ISchemaProvider {

	protected T o = null;
	
	public ObjSchemaProvider(T _o) {
		o = _o;
	}
	
}
