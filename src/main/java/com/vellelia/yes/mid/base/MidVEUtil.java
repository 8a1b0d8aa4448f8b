/*
 * Creates MidVE objects and keeps them in a per-thread map through ThreadLocalDataMgr, stored
 * under the key "MIDVE". newMidVE must run on a thread before getMidVEFromThreadLocalData can
 * return a VE on that thread.
 */
package com.vellelia.yes.mid.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装MidVE的ThreadLocal集合
 */
public class MidVEUtil {
    final static String STR_MIDVE = "MIDVE";
    
    /**
     * 获取默认配置的MidVE
     * @return 返回MidVE
     */
    public static MidVE newMidVE(){
        MidVE ve = new DefaultMidVEFactory().createVE();
        // Sets a brand-new map holding only the VE, so any entries the thread's earlier map held
        // are no longer reachable from this thread.
        Map<String, Object> tl = new HashMap<String, Object>();
        tl.put(STR_MIDVE, ve);
        setThreadLocalData(tl);
        
        return ve;
    }
    
    /**
     * 从当前线程的数据中获取当前的MidVE数据
     * @return 返回MidVE
     */
    public static MidVE getMidVEFromThreadLocalData(){
        // Never null, since getData creates an empty map on first use, so a thread with no VE gets
        // null here rather than an exception.
        Map<String, Object> tl = getThreadLocalData();
        Object obj = tl.get(STR_MIDVE);
        if(obj == null)
            return null;
        // Throws ClassCastException if something other than a MidVE was stored under this key.
        return MidVE.class.cast(obj);
    }
    
    public static void clearThreadLocalData(){
        ThreadLocalDataMgr.remove();
    }

    public static Map<String, Object> getThreadLocalData(){
        return ThreadLocalDataMgr.getData();
    }

    public static void setThreadLocalData(Map<String, Object> data){
        ThreadLocalDataMgr.setData(data);
    }
}
