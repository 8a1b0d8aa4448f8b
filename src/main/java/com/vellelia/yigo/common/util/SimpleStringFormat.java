/*
 * Substitutes placeholders in a template string. Two tokenizers turn the template into a list of
 * literal text pieces and Para markers. split recognizes {name} and split_v2 recognizes ${name},
 * where a name starts with a letter or digit and continues with letters, digits or underscores.
 * Each public method walks that list, appending literal text unchanged and replacing each marker
 * with a value found by position, by name, through a table or from a map. extrace returns only the
 * marker names, and no state is kept between calls.
 */
package com.vellelia.yigo.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SimpleStringFormat {

	/**
	 * Marks one placeholder in a tokenized template; tag holds the text between the braces, for
	 * example "key1" for ${key1}.
	 */
	static final class Para {
		private String tag = "";

		public Para() {
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}

	}

	// split，占位符使用{}
	private static final LinkedList<Object> split(String format) {
		// Builds a list that mixes literal CharSequence pieces with Para markers in template
		// order, so "a{1}b" gives "a", Para(1), "b"; a null format yields an empty list.
		LinkedList<Object> v = new LinkedList<Object>();

		if (format == null) {
			return v;
		}

		int length = format.length(), l_i = 0, i = 0;
		char c;
		for (; i < length;) {
			c = format.charAt(i);
			if (c == '{') {
				int s_b = i;
				int s_e = -1;
				if (++i < length) {
					c = format.charAt(i);
					// A brace not followed by a letter or digit is not a placeholder; the
					// character after it is skipped too, and scanning continues.
					if (!Character.isLetterOrDigit(c)) {
						++i;
						continue;
					}
					while ((Character.isLetterOrDigit(c) || c == '_') && i < length) {
						++i;
						if (i < length)
							c = format.charAt(i);
					}
					// Only a run closed by '}' becomes a placeholder; an unclosed run leaves s_e
					// at -1, so that text stays literal.
					if (i < length) {
						if (c == '}') {
							s_e = i;
						}
						++i;
					}
				}
				if (s_e != -1) {
					if (l_i < s_b)
						v.add(format.subSequence(l_i, s_b));
					Para p = new Para();
					String s = format.substring(s_b + 1, s_e);
					p.setTag(s);
					v.add(p);
					// l_i marks where the next literal piece starts, just after the closing brace.
					l_i = s_e + 1;
				}
			} else {
				++i;
			}
		}
		// Text after the last placeholder, or the whole string when no placeholder matched,
		// becomes the final literal piece.
		if (l_i < i)
			v.add(format.substring(l_i));
		return v;
	}

	// split_v2，占位符使用${}
	private static final LinkedList<Object> split_v2(String format) {
		// Same scan as split, but a placeholder must begin with "${"; a null format throws
		// NullPointerException at length().
		int length = format.length();
		LinkedList<Object> v = new LinkedList<Object>();
		char c;
		int l_i = 0;// 上一段文本的起始位置
		int i = 0;
		for (; i < length;) {
			c = format.charAt(i);
			// U+0024 DOLLAR SIGN
			if (c == '$') {
				// 表达式起始
				int s_b = i;
				// 表达式结束
				int s_e = -1;
				if (++i < length) {
					c = format.charAt(i);
					++i;
					// A '$' not followed by '{' stays literal; the character after it has already
					// been passed.
					if (c != '{') {
						continue;
					}
				} else {
					continue;
				}
				if (i < length) {
					c = format.charAt(i);
					if (!Character.isLetterOrDigit(c)) {
						++i;
						continue;
					}

					while ((Character.isLetterOrDigit(c) || c == '_') && i < length) {
						++i;
						if (i < length)
							c = format.charAt(i);
					}
					if (i < length) {
						if (c == '}') {
							s_e = i;
						}
						++i;
					}
				}
				if (s_e != -1) {
					// 如果之间有字符，则保存字符
					if (l_i < s_b)
						v.add(format.subSequence(l_i, s_b));

					Para p = new Para();
					// The tag starts two characters after s_b to skip the "${" prefix.
					String s = format.substring(s_b + 2, s_e);
					p.setTag(s);
					v.add(p);
					l_i = s_e + 1;
				}
			} else {
				++i;
			}
		}
		if (l_i < i)
			v.add(format.substring(l_i));
		return v;
	}

	/**
	 * 使用占位符格式化字符串
	 * 
	 * @param format
	 *            格式字符窜
	 * @param args
	 *            参数列表
	 * @param startPos
	 *            占位参数的起始索引
	 * @return 格式化后的字符串
	 */
	public static final String format(String format, Object[] args, int startPos) {
		String result = "";

		LinkedList<Object> v = split(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		int index = 0;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				// Placeholders are 1-based numbers shifted by startPos, so with startPos 2, {1}
				// reads args[2]; a tag that is not a number makes Integer.parseInt throw
				// NumberFormatException.
				index = Integer.parseInt(p.getTag()) - 1 + startPos;
				// A placeholder past the end of args is dropped from the output.
				if (index < args.length) {
					sb.append(args[index]);
				}
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		return result;
	}

	/**
	 * 使用占位符格式化字符串
	 * 
	 * @param format
	 *            格式字符窜
	 * @param args
	 *            参数列表
	 * @return 格式化后的字符串
	 */
	public static final String format(String format, Object... args) {
		// Counts placeholders from args[0], so {1} is the first argument.
		return format(format, args, 0);
	}

	/**
	 * Returns the arg at the position of the first name equal to target, "" when that position has
	 * no arg, and null when no name matches, which StringBuilder then appends as "null".
	 */
	private static final Object find(String[] names, Object[] args, String target) {
		Object result = null;

		int i = 0;
		int size = names.length;
		while (i < size) {
			if (target.equals(names[i])) {
				if (i < args.length) {
					result = args[i];
				} else {
					result = "";
				}
				break;
			} else {
				i++;
			}
		}
		return result;
	}

	/**
	 * List counterpart of the array lookup, with the same null and empty-string results.
	 */
	private static final Object find(List<String> names, List<Object> args, String target) {
		Object result = null;

		int i = 0;
		int size = names.size();
		while (i < size) {
			if (target.equals(names.get(i))) {
				if (i < args.size()) {
					result = args.get(i);
				} else {
					result = "";
				}
				break;
			} else {
				i++;
			}
		}
		return result;
	}

	/**
	 * Pairs names and args by index: for "a${key1}b${key2}c" with names key1, key2 and args {1},
	 * the result is "a1bc".
	 */
	public static final String format_v2(String format, String[] names, Object[] args) {
		String result = "";

		LinkedList<Object> v = split_v2(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				sb.append(find(names, args, p.getTag()));
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		return result;
	}

	public static final String format_v2(String format, List<String> names, List<Object> args) {
		String result = "";

		LinkedList<Object> v = split_v2(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				sb.append(find(names, args, p.getTag()));
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		return result;
	}

	public static final String format_v2(String format, IStringParaTable stringParaTable) {
		String result = "";

		LinkedList<Object> v = split_v2(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				// Each tag is resolved through the table's getPara, and its result is appended as
				// it is.
				sb.append(stringParaTable.getPara(p.getTag()));
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		return result;
	}

	/**
	 * Ignores tag names: the n-th placeholder becomes one "?" per element of the n-th inner list,
	 * so a list of size 2 gives " ? , ? " and an empty list gives nothing; fewer lists than
	 * placeholders makes get throw IndexOutOfBoundsException.
	 */
	public static final String format_v2(String format, List<List<Object>> paraListValue) {
		String result = "";

		LinkedList<Object> v = split_v2(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		List<Object> list;
		int i, size, index = 0;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				list = paraListValue.get(index);
				size = list.size();

				for (i = 0; i < size; i++) {
					if (i == 0) {
						sb.append(" ? ");
					} else {
						sb.append(", ? ");
					}
				}
				index++;
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		return result;
	}

	/**
	 * 使用${value}占位符格式化字符串
	 * 
	 * @param format
	 *            格式字符窜
	 * @param args
	 *            参数列表
	 * @return 格式化后的字符串
	 */
	public static final String format_v2(String format, HashMap<String, Object> args) {
		String result = "";

		LinkedList<Object> v = split_v2(format);
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = v.iterator();

		Object obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				// A tag missing from the map appends "null".
				sb.append(args.get(p.getTag()));
			} else {
				sb.append(obj);
			}
		}
		result = sb.toString();
		// The result is interned, so equal outputs share one String instance.
		return result.intern();
	}

	/**
	 * Collects tag names of brace placeholders in template order, duplicates included; because the
	 * brace form is used, "${a}" also yields "a".
	 */
	public static final List<String> extrace(String format) {
		List<String> list = new ArrayList<String>();

		LinkedList<Object> v = split(format);
		Object obj = null;
		Iterator<Object> it = v.iterator();
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof Para) {
				Para p = (Para) obj;
				list.add(p.getTag());
			}
		}
		return list;

	}

	public static final void main(String[] args) {
		// Prints a1b2c, then a1bc twice, because key2 has no matching argument in the last two
		// calls.
		String format = "a${key1}b${key2}c";

		System.out.println(format_v2(format, new String[] { "key1", "key2" }, new Object[] { 1, 2 }));

		System.out.println(format_v2(format, new String[] { "key1", "key2" }, new Object[] { 1 }));

		List<String> list1 = new ArrayList<String>();
		list1.add("key1");
		list1.add("key2");
		List<Object> list2 = new ArrayList<Object>();
		list2.add("1");

		System.out.println(format_v2(format, list1, list2));
	}
}
