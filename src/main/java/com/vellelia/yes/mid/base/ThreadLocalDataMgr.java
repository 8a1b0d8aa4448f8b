/*
 * Gives each thread its own lazily created String-to-Object map. The package-level callers in
 * MidVEUtil read it, replace it or remove it through these static methods.
 */
package com.vellelia.yes.mid.base;

import java.util.HashMap;
import java.util.Map;

public class ThreadLocalDataMgr {
    static ThreadLocal<Map<String, Object>> data = new ThreadLocal<Map<String, Object>>();
    
    protected static Map<String, Object> getData(){
        // The first call on a thread creates an empty map and stores it, so later calls on that
        // thread return the same map until setData or remove.
        Map<String, Object> tld = data.get();
        if(tld == null){
            tld = new HashMap<String, Object>();
            setData(tld);
        }
        
        return tld;
    }
    
    protected static void setData(Map<String, Object> map){
        data.set(map);
    }
    /**
     * Drops the thread's map, so the next getData on that thread starts with a fresh empty one.
     */
    protected static void remove(){
        data.remove();
    }
}
