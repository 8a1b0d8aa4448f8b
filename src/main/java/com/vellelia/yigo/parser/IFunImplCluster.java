/*
 * Supplies a two-dimensional table of objects through getImplTable, which BaseFunImplCluster
 * leaves abstract.
 */
package com.vellelia.yigo.parser;

public interface IFunImplCluster {
	public Object[][] getImplTable();
}
