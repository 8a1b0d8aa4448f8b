package com.vellelia.yes.report.util;

/**
 * Compares two values loosely for report matching. An Integer is widened to Long, and if either
 * side is a String the other becomes a string, with null becoming "", and the two are compared
 * ignoring case. So equals(5, "5") and equals(null, "") are both true.
 */
public class CompareUtil {

    public static boolean equals(Object v1, Object v2) {
        if (v1 instanceof Integer) {
            v1 = ((Integer) v1).longValue();
        }

        if (v2 instanceof Integer) {
            v2 = ((Integer) v2).longValue();
        }

        if (v1 instanceof String) {
            v2 = v2 == null ? "" : v2.toString();
        }

        if (v2 instanceof String) {
            v1 = v1 == null ? "" : v1.toString();
        }

        if (v1 instanceof String) {
            return ((String) v1).equalsIgnoreCase((String) v2);
        } else {
            return v1 == null ? v2 == null : v1.equals(v2);
        }
    }
}
