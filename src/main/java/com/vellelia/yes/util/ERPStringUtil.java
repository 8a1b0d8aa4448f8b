/*
 * Static string helpers that join lists or arrays with a separator, test for blank values, append
 * values with trailing separators, pad numbers through a decimal pattern, and fill "{}"
 * placeholders in messages. The methods hold no state, and several reuse the blank checks. The
 * Env-based formatMessage first looks up the pattern text for the environment's locale through the
 * global meta factory, then hands it to SimpleStringFormat.
 */
package com.vellelia.yes.util;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.env.Env;

import java.util.List;

public final class ERPStringUtil {

    /**
     * 把列表join String
     * 
     * @param a_list
     * @param split
     * @return
     */
    public static String join(List<?> a_list, String split) {
        // A null list gives an empty string, while the array overload returns null.
        if (a_list == null) {
            return "";
        }
        String result = "";
        for (Object obj : a_list) {
            result += String.valueOf(obj) + split;
        }
        // Removes the separator added after the last element, so [a, b] with "," builds "a,b," and
        // becomes "a,b". An empty list stays "", and null elements appear as "null".
        if (result.length() != 0) {
            result = result.substring(0, result.length() - split.length());
        }
        return result;
    }
    
    public static String join(Object[] a_list, String split) {
        String result = "";
        if (a_list == null) {
            return null;
        }
        for (Object obj : a_list) {
            // Each element is written with toString(), so a null element throws
            // NullPointerException instead of printing "null".
            result += obj.toString() + split;
        }
        if (result.length() != 0) {
            result = result.substring(0, result.length() - split.length());
        }
        return result;
    }
    
    /**
     * 判断对象是否是null
     * @param a_str
     * @return
     */
    public static boolean isBlankOrNull(Object a_str) {
        return (a_str == null || a_str.toString().trim().length() == 0);
    }
    
    /**
     * 判断对象是否不是null
     * @param a_str
     * @return
     */
    public static boolean isNotBlankOrNull(Object a_str) {
        return !isBlankOrNull(a_str);
    }
    
    public static boolean isBlankOrStrNull(String a_str) {
        // Also treats the literal text "null", in any letter case, as blank.
        return (a_str == null || a_str.length() == 0 || a_str.equalsIgnoreCase("null") || a_str.trim().length() == 0);
    }

    public static String join(String s1, String s2, String keyword) {
        if (keyword == null) {
            keyword = " and ";
        }
        // For example, join("a=1", "b=2", null) gives "a=1 and b=2". If s1 is blank, s2 is
        // returned as it is, even when s2 is blank too.
        return (isBlankOrStrNull(s1) ? s2 : (s1 + (isBlankOrStrNull(s2) ? "" : keyword + s2)));
    }

    public static String append(String splitStr, Object... str) {
        StringBuilder sb = new StringBuilder();
        // Null values are skipped, and the separator follows every kept value, including the last,
        // so append(",", "a", null, "b") gives "a,b,".
        for (Object s : str) {
            if (s != null) {
                sb.append(s);
                sb.append(splitStr);
            }
        }
        return sb.toString();
    }

    /**
     * Writes into the caller's builder, so its earlier content is kept and included in the
     * returned text.
     */
    public static String append(StringBuilder sb, String splitStr, Object... str) {
        for (Object s : str) {
            if (s != null) {
                sb.append(s);
                sb.append(splitStr);
            }
        }
        return sb.toString();
    }
    
    /**
     * The number written by a decimal pattern: its digits ('0' pads) after any literal text, e.g.
     * formatNum(12, "WF0000") gives "WF0012".
     */
    public static String formatNum(int num, String pattern) {
        // An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException.
        return new java.text.DecimalFormat(pattern).format(num);
    }

    /**format string
     * @param a_format
     * @param a_arguments
     * @return
     */
    public static String formatMessage(CharSequence a_format, Object... a_arguments) {
        if (isBlankOrNull(a_format)) {
            return "";
        }
        // With no arguments the pattern is returned unchanged, and backslash escapes are left as
        // they are.
        if(a_arguments == null || a_arguments.length == 0) {
            return a_format.toString();
        }

        return formatMessage(a_format.toString(), a_arguments);
    }

    /**format string
     * @param a_messagePattern
     * @param a_arguments
     * @return
     */
    public static String formatMessage(String a_messagePattern, Object... a_arguments) {
        if (isBlankOrNull(a_messagePattern) || a_arguments == null || a_arguments.length == 0) {
            return a_messagePattern;
        }

        int size = a_messagePattern.length();
        StringBuilder result = new StringBuilder(size + 50);
        int i = 0, j, argi = 0;
        // Each "{}" found left to right takes the next argument, so ("{} of {}", 1, 2) gives "1 of
        // 2". Extra placeholders are left as text, and the rest of the pattern is copied after the
        // loop.
        while (argi < a_arguments.length) {
            if ((j = a_messagePattern.indexOf("{}", i)) == -1) {
                if (i == 0) {
                    return a_messagePattern;
                } else {
                    result.append(a_messagePattern, i, size);
                }
                return result.toString();
            } else {
                // A single backslash before "{}" drops the backslash and writes a literal "{". The
                // decrement below keeps the same argument for the next placeholder, and the "}" is
                // copied as ordinary text later.
                if ((j > 0) && (a_messagePattern.charAt(j - 1) == '\\')) {
                    // Two backslashes keep one backslash, and the placeholder is still replaced by
                    // the argument.
                    if ((j > 1) && (a_messagePattern.charAt(j - 2) == '\\')) {
                        // escape the escape character
                        result.append(a_messagePattern, i, j - 1);
                        result.append(TypeConvertor.toString(a_arguments[argi]));
                        i = j + 2;
                    } else {
                        argi--;
                        result.append(a_messagePattern, i, j - 1);
                        result.append('{');
                        i = j + 1;
                    }
                } else {
                    // normal case
                    result.append(a_messagePattern, i, j);
                    result.append(TypeConvertor.toString(a_arguments[argi]));
                    i = j + 2;
                }
            }
            argi++;
        }

        result.append(a_messagePattern, i, a_messagePattern.length());
        return result.toString();
    }

    public static String formatMessage(Env env, String a_format, Object... a_arguments) {
        String message;
        IMetaFactory mf = MetaFactory.getGlobalInstance();
        try {
            // Any failure in the lookup is wrapped in a RuntimeException.
            message = MetaUtil.getString(mf, env.getLocale(), null, a_format);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        if (a_arguments == null || a_arguments.length == 0) {
            return message;
        }
        return SimpleStringFormat.format(message, a_arguments);
    }
}
