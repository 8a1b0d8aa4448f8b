/*
 * Defines the two synchronization modes, Sync as 0 and Async as 1, and converts between code and
 * name through a shared EntityMap.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.type;

/**
 * 同步模式
 *
 */
public class SyncMode {
    
    public static final int SYNC = 0;
    public static final String STR_SYNC = "Sync";

    
    public static final int ASYNC = 1;
    public static final String STR_ASYNC = "Async";
    
    static EntityMap map = new EntityMap();
    
    static {
        map.put(SYNC, STR_SYNC);
        map.put(ASYNC, STR_ASYNC);
    }
    
    public static String formatString(Integer type) {
        return map.formatString(type);
    }
    
    /**
     * Matching ignores case, so "async" gives 1; any name that is not listed gives -1.
     */
    public static Integer parseString(String str) {
        return map.parseString(str);
    }
}
