/*
 * Static string helpers: delimiter joins over lists, arrays and pairs of condition fragments,
 * blank tests that treat whitespace (and, in one variant, the text "null") as empty, delimiter
 * appends that skip nulls, and placeholder formatting. The formatMessage overloads form a chain:
 * the CharSequence form converts to String and delegates to the "{}" formatter, while the Env form
 * looks up a localized pattern first and hands it to SimpleStringFormat.
 */
package com.vellelia.yes.util;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.env.Env;

import java.util.Iterator;
import java.util.List;

public final class ERPStringUtil {

  /**
   * Builds the result by concatenation, then trims the last delimiter by its length; null elements
   * print as "null". Example: ["a", null] with "," gives "a,null,", trimmed to "a,null". A null or
   * empty list gives an empty string.
   */
  public static String join(List<?> opList, String delim) {
    String RES_STR = "";
    if (opList == null) {
      return RES_STR;
    }
    Iterator itr = opList.iterator();
    while (itr.hasNext()) {
      Object item = itr.next();
      RES_STR += String.valueOf(item) + delim;
    }
    if (RES_STR.length() != 0) {
      RES_STR = RES_STR.substring(0, RES_STR.length() - delim.length());
    }
    return RES_STR;
  }

  /**
   * Unlike the List form, a null array returns null rather than an empty string, and elements are
   * rendered with toString().
   */
  public static String join(Object[] arrays, String delim) {
    String RES_STR = "";

    String str = "";
    if (arrays == null) {
      return null;
    }
    for (Object item : arrays) {
      str = item.toString();
      RES_STR += str + delim;
    }
    if (RES_STR.length() != 0) {
      RES_STR = RES_STR.substring(0, RES_STR.length() - delim.length());
    }
    return RES_STR;
  }

  public static boolean isBlankOrNull(Object s) {
    if ((s == null) || (s.toString().trim().length() == 0)) {
      return true;
    }
    return false;
  }

  public static boolean isNotBlankOrNull(Object s) {
    return !isBlankOrNull(s);
  }

  /**
   * Also counts the text "null" in any letter case as blank, so "NULL" and "  " both return true.
   */
  public static boolean isBlankOrStrNull(String s) {
    if ((s == null) || (s.length() == 0) || (s.equalsIgnoreCase("null")) || (s.trim().length() == 0)) {
      return true;
    }
    return false;
  }

  /**
   * Joins two condition fragments with keyword, which defaults to " and ". Example: ("a=1", "b=2",
   * null) gives "a=1 and b=2"; a blank second part yields just "a=1"; a blank first part returns
   * para2 unchanged, even if para2 is itself blank.
   */
  public static String join(String para1, String para2, String keyword) {
    keyword = keyword == null ? " and " : keyword;
    return isBlankOrStrNull(para1) ? para2 : (para1 + (isBlankOrStrNull(para2) ? "" : keyword + para2));
  }

  /**
   * Each non-null value is followed by delim, so the result keeps a trailing delimiter: (",", "a",
   * null, "b") gives "a,b,".
   */
  public static String append(String delim, Object... values) {
    StringBuilder sb = new StringBuilder();
    for (Object item : values) {
      if (item != null) {
        sb.append(item).append(delim);
      } else {
        continue;
      }
    }
    return sb.toString();
  }

  /**
   * Appends into the caller's builder, so earlier content stays and the returned string is the
   * whole builder, not just the new values.
   */
  public static String append(StringBuilder sb, String delim, Object... values) {
    for (Object item : values) {
      if (item != null) {
        sb.append(item).append(delim);
      } else {
        continue;
      }
    }
    return sb.toString();
  }

  /**
   * A String argument binds to the more specific String overload; this one is reached for other
   * CharSequence types and returns an empty string, not the input, when blank.
   */
  public static String formatMessage(CharSequence fmtString, Object... args) {
    if (isBlankOrNull(fmtString)) {
      return "";
    }

    if ((args == null) || (args.length == 0)) {
      return fmtString.toString();
    }

    return formatMessage(fmtString.toString(), args);
  }

  /**
   * Replaces each "{}" in fmtString with the next argument; "\{}" yields a literal "{" and
   * "\\{}" yields a backslash followed by the argument.
   */
  public static String formatMessage(String fmtString, Object... args) {
    // A blank format comes back unchanged (possibly null), and with no args nothing is replaced.
    if ((isBlankOrNull(fmtString)) || (args == null) || (args.length == 0)) {
      return fmtString;
    }

    int l = fmtString.length();
    StringBuilder result = new StringBuilder(l + 50);
    int placeholderCnt = args.length;
    int prepos = 0;
    // Loops once per argument, so any "{}" beyond args.length stays literal in the tail appended
    // after the loop. Example: "a{}b{}" with [1, 2] gives "a1b2".
    for (int i = 0; i < placeholderCnt; i++) {
      int pos = fmtString.indexOf("{}", prepos);
      if (pos == -1) {
        // No placeholder found on the first pass returns the original string.
        if (prepos == 0) {
          return fmtString;
        }
        result.append(fmtString, prepos, l);
        return result.toString();
      }
      // A single preceding backslash is dropped, a "{" is emitted, i is rewound so the argument is
      // not consumed, and scanning resumes at the "}". Example: "x\{}y{}" with [5] gives "x{}y5".
      // A double backslash keeps one backslash and substitutes normally.
      if ((pos > 0) && (fmtString.charAt(pos - 1) == '\\')) {
        if ((pos > 1) && (fmtString.charAt(pos - 2) == '\\')) {
          result.append(fmtString, prepos, pos - 1);
          result.append(TypeConvertor.toString(args[i]));
          prepos = pos + 2;
        } else {
          i--;
          result.append(fmtString, prepos, pos - 1).append('{');
          prepos = pos + 1;
        }
      } else {
        result.append(fmtString, prepos, pos);
        result.append(TypeConvertor.toString(args[i]));
        prepos = pos + 2;
      }
    }

    result.append(fmtString, prepos, fmtString.length());

    return result.toString();
  }

  /**
   * Looks up the localized string for key and, if values are given, fills its placeholders with them.
   */
  public static String formatMessage(Env env, String key, Object... values) {
    IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

    String value = null;
    // Any failure in the lookup, checked or not, is rethrown as a RuntimeException.
    try {
      value = MetaUtil.getString(metaFactory, env.getLocale(), null, key);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }

    // Without values, the looked-up string is returned with no formatting pass.
    if ((values == null) || (values.length == 0)) {
      return value;
    }
    return SimpleStringFormat.format(value, values);
  }
}
