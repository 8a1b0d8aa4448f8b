/*
 * Looks up function implementations by name, with a membership test.
 */
package com.vellelia.yes.parser;

public interface IFuncImplMap {
	boolean containsFun(String itemName);
	
	IFunImpl getFunctionImpl(String itemName);
}
