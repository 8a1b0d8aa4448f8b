/*
 * Function map preloaded with the InnerFunImplCluster table and exposed as a lazily created shared
 * instance; init only forces that creation.
 */
package com.vellelia.yes.parser;

public class DefaultFunImplMap extends BaseFunImplMap {
    public DefaultFunImplMap() {
        regFunctionImplCluster(new InnerFunImplCluster());
    }
    
    private static DefaultFunImplMap INSTANCE = null;
    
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
