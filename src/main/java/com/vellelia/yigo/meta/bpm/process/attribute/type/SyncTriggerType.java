/*
 * Lists the operations that can trigger synchronization, each with an int code and a name, and
 * converts between them through a shared EntityMap filled in the static initializer.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.type;

/**
 * 触发同步的操作
 *
 */
public class SyncTriggerType {
    
    public static final int NO_OPT = -1;
    public static final String STR_NO_OPT = "NoOpt";

    public static final int BILL_SAVE = 0;
    public static final String STR_BILL_SAVE = "BillSave";
    
    public static final int INSTANCE_START = 1;
    public static final String STR_INSTANCE_START = "InstanceStart";
    
    public static final int INSTANCE_END = 2;
    public static final String STR_INSTANCE_END = "Async";
    
    static EntityMap map = new EntityMap();
    
    static {
        map.put(NO_OPT, STR_NO_OPT);
        map.put(BILL_SAVE, STR_BILL_SAVE);
        map.put(INSTANCE_START, STR_INSTANCE_START);
        map.put(INSTANCE_END,STR_INSTANCE_END);
    }
    
    public static String formatString(Integer type) {
        return map.formatString(type);
    }
    
    /**
     * A name that is not found gives -1, which is also NO_OPT's code, so "NoOpt" and an unknown
     * name parse to the same value.
     */
    public static Integer parseString(String str) {
        return map.parseString(str);
    }
}
