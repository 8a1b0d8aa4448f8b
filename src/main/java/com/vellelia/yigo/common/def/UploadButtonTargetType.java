/*
 * Maps an upload button's target, head or grid, between int codes and names.
 */
package com.vellelia.yigo.common.def;

public class UploadButtonTargetType {
    public static final int Head = 0;
    public static final String STR_Head = "Head";

    public static final int Grid = 1;
    public static final String STR_Grid = "Grid";

    public static int parse(String v) {
        // Starts as Head (0), and only a Grid match, ignoring case, changes it, so unknown text or
        // null still means Head.
        int flag = 0;
        if (STR_Grid.equalsIgnoreCase(v)) {
            flag = Grid;
        }
        return flag;
    }

    public static String toString(int v) {
        // Codes other than 0 and 1 give an empty string.
        String flag = "";
        switch (v) {
            case Head:
                flag = STR_Head;
                break;
            case Grid:
                flag = STR_Grid;
                break;
        }
        return flag;
    }
}
