/*
 * Translates row-right operation names into integer codes and parses colon-separated lists of
 * names into sets of codes.
 */
package com.vellelia.yes.mid.relation;

import java.util.TreeSet;

public class MetaRowRight {
    public static final String ROWRIGHT_LOAD = "Load";
    public static final String ROWRIGHT_DELETE = "Delete";
    public static final String ROWRIGHT_MODIFY = "Modify";

    public static final String ROWRIGHT_NEW = "New";    

    public static final int LOAD = 0;
    public static final int DELETE = 3;
    public static final int MODIFY = 2;
    public static final int NEW = 1;
    
    public static int parse(String value) {
        switch (value) {

            case ROWRIGHT_LOAD : 
                return LOAD; 

            case ROWRIGHT_DELETE : 
                return DELETE; 

            case ROWRIGHT_MODIFY : 
                return MODIFY; 

            case ROWRIGHT_NEW : 
                return NEW; 

        }
        // Unknown names, including case variants like "load", give -1.
        return -1;
    }
    
    public static TreeSet<Integer> getSet(String operation) {
    	TreeSet<Integer> set = new TreeSet<Integer>();
    	// Example: "Load:Delete" gives {0, 3}, "Load:Foo" gives {-1, 0}, and an empty string gives
    	// {-1}.
    	String[] strs = operation.split(":");
    	for (String item:strs) {
            set.add(new Integer(MetaRowRight.parse(item)));    		
    	}
    	return set;
    }
}
