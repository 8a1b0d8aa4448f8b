/*
 * Abstract base for function clusters that leaves getImplTable to each subclass.
 */
package com.vellelia.yigo.parser;

public abstract class BaseFunImplCluster implements IFunImplCluster {
	@Override
	public abstract Object[][] getImplTable();
}
