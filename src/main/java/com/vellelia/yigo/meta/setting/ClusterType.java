/*
 * Converts the three cluster modes between their int codes 0, 1 and 2 and their names, in both
 * directions.
 */
package com.vellelia.yigo.meta.setting;

public class ClusterType {

    public static final int One2One = 0;
    public static final String STR_One2One = "One2One";

    public static final int One2Set = 1;
    public static final String STR_One2Set = "One2Set";

    public static final int DBSplit = 2;
    public static final String STR_DBSplit = "DBSplit";

    /**
     * Case-insensitive: parse("one2set") gives 1, while null or an unknown name gives -1.
     */
    public static int parse(String str) {
        int type = -1;
        if (STR_One2One.equalsIgnoreCase(str)) {
            type = One2One;
        } else if (STR_One2Set.equalsIgnoreCase(str)) {
            type = One2Set;
        } else if (STR_DBSplit.equalsIgnoreCase(str)) {
            type = DBSplit;
        }
        return type;
    }

    /**
     * Returns null for any code other than 0, 1 or 2, including the -1 that parse yields for
     * unknown names.
     */
    public static String toString(int type) {
        String str = null;
        switch (type) {
        case ClusterType.One2One:
            str = STR_One2One;
            break;
        case ClusterType.One2Set:
            str = STR_One2Set;
            break;
        case ClusterType.DBSplit:
            str = STR_DBSplit;
            break;
        }
        return str;
    }
}
