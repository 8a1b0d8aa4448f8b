/*
 * Names each condition type with an int code and a string, and converts between the two through
 * one shared EntityMap filled once when the class initialises.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.type;

public class ConditionType {
    
    
    public static final int NONE = -1;
    public static final String STR_NONE = "None";
    
    public static final int NUMBER = 0;
    public static final String STR_NUMBER = "Number";
    
    public static final int PROPORTION = 1;
    public static final String STR_PROPORTION = "Proportion";
    
    public static final int CUSTOM = 2;
    public static final String STR_CUSTOM = "Custom";
    

    
    static EntityMap map = new EntityMap();
    
    static {
        map.put(NONE, STR_NONE);
        map.put(NUMBER, STR_NUMBER);
        map.put(PROPORTION, STR_PROPORTION);
        map.put(CUSTOM, STR_CUSTOM);
    }
    
    public static String formatString(Integer type) {
        return map.formatString(type);
    }
    
    /**
     * Matching ignores case, so parseString("proportion") gives 1. An unknown name such as "Ratio"
     * also gives -1, the same code as NONE, so the result cannot tell "None" apart from a name
     * that is not listed.
     */
    public static Integer parseString(String str) {
        return map.parseString(str);
    }
}
