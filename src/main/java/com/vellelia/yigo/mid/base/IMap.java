/*
 * Contract for mapping a named set of values to another set, reporting its data type.
 */
package com.vellelia.yigo.mid.base;

import java.util.Set;

public interface IMap {
	
	public int getDataType();
	
	public Set<Object> map(BaseContext context, String name, Set<Object> vars, int dataType) throws Throwable;

}
