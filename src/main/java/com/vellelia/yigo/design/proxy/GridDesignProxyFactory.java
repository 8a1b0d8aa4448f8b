/*
 * Holds one static IGridDesignProxyFactory shared by all callers; getInstance returns null until
 * setInstance has been called.
 */
package com.vellelia.yigo.design.proxy;

public class GridDesignProxyFactory {
	
	private static IGridDesignProxyFactory instance = null;
	
	public static void setInstance(IGridDesignProxyFactory instance) {
		GridDesignProxyFactory.instance = instance;
	}
	
	public static IGridDesignProxyFactory getInstance() {
		return instance;
	}

}
