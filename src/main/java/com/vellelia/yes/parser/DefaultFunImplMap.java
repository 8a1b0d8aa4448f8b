/*
 * Keeps one lazily created shared function map, preloaded with the built-in functions from
 * InnerFunImplCluster; init only forces that creation.
 */
package com.vellelia.yes.parser;

public class DefaultFunImplMap extends BaseFunImplMap {
	private static DefaultFunImplMap INSTANCE = null;
	
	public DefaultFunImplMap() {
		super();
		this.regFunctionImplCluster(new InnerFunImplCluster());
	}
	
	public static final DefaultFunImplMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DefaultFunImplMap();
		}
		return INSTANCE;
	}
	
	public static void init() {
		getInstance();
	}
}
