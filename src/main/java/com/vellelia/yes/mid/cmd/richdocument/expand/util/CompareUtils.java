/*
 * Compares values for key matching. Identical references or two nulls match, a single null does
 * not, and other values match when CompareUtil.compare returns zero.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.util;

import com.vellelia.yes.common.util.CompareUtil;

public class CompareUtils {

    public static boolean isSameObj(Object value1, Object value2) {
        if (value1 == value2) {
            return true;
        }

        if ((value1 == null) || (value2 == null)) {
            return false;
        }

        return CompareUtil.compare(value1, value2) == 0;
    }

    /**
     * Arrays match when they are the same array or both null, or when they have equal length and
     * every element pair passes isSameObj.
     */
    public static boolean isSameArray(Object[] value1, Object[] value2) {
        if (value1 == value2) {
            return true;
        }

        if ((value1 == null) || (value2 == null)) {
            return false;
        }

        if (value1.length != value2.length) {
            return false;
        }

        for (int i = 0; i < value1.length; i++) {
            if (!isSameObj(value1[i], value2[i])) {
                return false;
            }
        }

        return true;
    }
}
