/*
 * Lexical scanners over a text, each starting at an index and returning an Entry that marks one
 * token by a type code and inclusive begin and end indices, or null when the expected token does
 * not start there. getString is shared by the common, XML-attribute and SQL string forms, which
 * differ only in their quote characters, their escape characters and whether line breaks are
 * allowed. The scanners keep no state between calls, so one instance serves all callers.
 */
package com.vellelia.yes.xml.parse;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.ex.TextSyntaxException;

public class TextAnalyzer {
	/**
	 * The class has no other fields, so every caller can share this one instance.
	 */
	private static TextAnalyzer sington = new TextAnalyzer();

	public static TextAnalyzer New() {
		return sington;
	}

	/**
	 * 字符串转意字符定义[只支持一个字符]<br>
	 * 非转意字符定义，如掐头掐尾字符（分颜色），括号（分颜色），普通字符<br>
	 * [属性值,Sql的字段的值都是字符串][当前语言没有字符型字段类型，没有#能力]
	 */
	/**
	 * 空格[空格，\r，\n]
	 * 
	 * @param text
	 */
	public Entry getBlank(String text, int bg) {
		// If every character from bg on is blank, end stays at the text length and the run reaches
		// the last character.
		int end = text.length();
		for (int i = bg; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!CharUtil.isBlank(ch)) {
				end = i;
				break;
			}
		}
		// No blank at bg, or bg at or past the end, leaves end <= bg and gives no entry.
		if (end <= bg) {
			return null;
		}
		Entry en = new Entry();
		en.setType(2);
		en.setBg(bg);
		// The end index is inclusive: for "  ab" from 0 the first non-blank is at 2, so the entry
		// covers 0..1.
		en.setEd(end - 1);
		return en;
	}

	/**
	 * 可以由任意字符定义字符串起止字符，所以外面可以定义二个"，二个'
	 * 
	 * @param text
	 */
	public Entry getString(String text, int bg, char[] sses, char[] escs, boolean canN) {
		// status 0 skips leading blanks looking for an opening quote; status 1 means the scan is
		// inside the string.
		int status = 0;
		Entry en = null;
		// The opening quote is remembered, so a string opened with ' closes only at ', and a "
		// inside it is ordinary text.
		char curSe = '\"';
		for (int i = bg; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (status == 0) {
				if (CharUtil.isBlank(ch)) {
					continue;
				} else {
					if (CharUtil.isInIt(ch, sses)) {
						status = 1;
						curSe = ch;
						en = new Entry();
						en.setType(1);
						en.setBg(i);
					} else {
						return null;
					}
				}
			}
			// status==1
			else {
				// 结尾字符
				if (ch == curSe) {
					// 是最后一个
					if (i == text.length() - 1) {
						en.setEd(i);
						break;
					} else {
						// 当前字符不是转义字符
						if (!CharUtil.isInIt(ch, escs)) {
							en.setEd(i);
							break;
						}
						// 如果是转义字符,如果下一个字符与当前字符一致，则不算结束
						else {
							// A closing quote that is also an escape character and is doubled is
							// an escaped quote: in SQL 'it''s' the pair at 3 and 4 is skipped and
							// the string ends at 6.
							char n = text.charAt(i + 1);
							if (n != ch) {
								en.setEd(i);
								break;
							}
							// 跳过下一个字符
							else {
								i++;
							}
						}
					}
				}
				// 当前字符不是结尾字符
				else {
					// 当前字符是转意字符[100%不在String中转义字符是一个字符]，跳过下一个一个字符
					if (CharUtil.isInIt(ch, escs)) {
						// An escape character consumes the character after it, so with a backslash
						// escape \" does not close the string.
						i++;
					}
					// 当前字符不是转意字符
					else {
						// Line breaks are checked only for unescaped characters.
						if (ch == '\r' || ch == '\n') {
							if (!canN) {
								throw new TextSyntaxException("字符串不能换行[\\r\\n]\r\n[" + text.substring(bg, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n"
										+ text.substring(i) + "]");
							}
						}
					}
				}
			}
		}
		if (en == null) {
			return null;
		}
		// An end of -1 here means the text ran out before a closing quote.
		if (en.getEd() == -1) {
			throw new TextSyntaxException("字符串没有正常的结束[\\r\\n]\r\n[" + text.substring(en.getBg()) + "]");
		}
		return en;
	}

	/**
	 * 常见字符串，起始"，转意，\
	 * 
	 * @param text
	 */
	public Entry getCommonString(String text, int bg) {
		char[] sses = new char[] { '\"' };
		char[] escs = new char[] { '\\' };
		return getString(text, bg, sses, escs, false);
	}

	/**
	 * XML属性值字符串，起始"或者'，值中不能有转意字符，可以换行
	 * 
	 * @param text
	 */
	public Entry getXmlString(String text, int bg) {
		char[] sses = new char[] { '\"', '\'' };
		char[] escs = null;
		return getString(text, bg, sses, escs, true);
	}

	/**
	 * SQL字符串，起始'，值中，\',值不可以换行
	 * 
	 * @param text
	 */
	public Entry getSqlString(String text, int bg) {
		char[] sses = new char[] { '\'' };
		char[] escs = new char[] { '\\', '\'' };
		return getString(text, bg, sses, escs, false);
	}

	/**
	 * <br>
	 * 是字母或_开头
	 * 
	 * @param text
	 */
	public Entry getName(String text, int bg, char[] others, char[] expts) {
		// The entry is created before the loop, so a begin of -1 afterwards means only blanks were
		// found.
		int status = 0;
		Entry en = new Entry();
		en.setType(3);
		for (int i = bg; i < text.length(); i++) {
			char ch = text.charAt(i);
			// 查找开始
			if (status == 0) {
				if (CharUtil.isBlank(ch)) {
					continue;
				} else {
					if (CharUtil.isNameStartChar(ch)) {
						status = 1;
						en.setBg(i);
					} else {
						return null;
					}
				}
			}
			// status==1
			else {
				// others widens the allowed name characters beyond CharUtil.isNameChar.
				if (CharUtil.isNameChar(ch) || CharUtil.isInIt(ch, others)) {
					continue;
				} else {
					// 是可跳过的空字符
					if (CharUtil.isBlank(ch) || CharUtil.isInIt(ch, expts)) {
						// "=<"这种特殊情况
						en.setEd(i - 1);
						break;
					}
					// 无法识别的字符
					else {
						// A character that is no name character, no extra allowed one, no blank
						// and not in expts aborts the parse rather than ending the name.
						throw new TextSyntaxException("元素名称，不能含有字符[" + ch + "]\r\n[" + text.substring(bg, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n"
								+ text.substring(i) + "]");
					}
				}
			}
		}
		if (en.getBg() == -1) {
			return null;
		}
		// A name that runs to the end of the text ends at its last character.
		if (en.getEd() == -1) {
			en.setEd(text.length() - 1);
		}
		return en;
	}

	/**
	 * 注释元素，起始"&lt;!--"，结束"--&gt;"
	 * 
	 * @param text
	 */
	public Entry getComment(String text, int bg, String sStr, String eStr) {
		// Unlike the other scanners, any text before sStr is skipped, not only blanks.
		int status = 0;
		Entry en = new Entry();
		en.setType(4);
		for (int i = bg; i < text.length(); i++) {
			// 查找开始
			if (status == 0) {
				if (StringUtil.isString(text, sStr, i)) {
					status = 1;
					en.setBg(i);
					// 跳过sStr的其余字符
					i += sStr.length() - 1;
				}
			} else {
				// 遇到结尾标记
				if (StringUtil.isString(text, eStr, i)) {
					// The end covers the whole end marker: for "<!--x-->" from 0 the entry is
					// 0..7; the search starts after sStr, so the markers never share characters.
					en.setEd(i + eStr.length() - 1);
					break;
				}
			}
		}
		if (en.getBg() == -1) {
			return null;
		}
		if (en.getEd() == -1) {
			throw new TextSyntaxException("Comment元素没有结尾\r\n[" + text.substring(en.getBg()) + "]");
		}
		return en;
	}
}
