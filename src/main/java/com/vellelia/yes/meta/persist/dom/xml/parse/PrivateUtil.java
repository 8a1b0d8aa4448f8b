/*
 * Scans single XML constructs out of a string, each starting at a caller-given index and returning
 * an Element that records the construct's kind and the indexes of its first and last characters,
 * so a caller can resume after endIndex. getStartTag walks a character state machine over '<', the
 * name and the closing '>' or '/>', hands the attribute section to getAttrs, and resumes at the
 * index getAttrs returns. getEndTag, getComment, getCDATA and getDTD each scan their own form
 * independently. Syntax errors are reported by throwing XmlSyntaxException, most messages carrying
 * the text before the fault from getErrorPosInfo.
 */
package com.vellelia.yes.meta.persist.dom.xml.parse;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.ex.XmlSyntaxException;
import com.vellelia.yes.xml.parse.CharUtil;
import com.vellelia.yes.xml.parse.Element;
import com.vellelia.yes.xml.parse.Entry;
import com.vellelia.yes.xml.parse.TextAnalyzer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All members are static and there are no fields, so calls share no state and need no particular
 * order.
 */
public class PrivateUtil {

	/**
	 * Reads the first start tag at or after bgidx; characters before the first '<' are skipped
	 * unchecked. The flags are set strictly in order, so each iteration handles one phase. Trace
	 * for "<a x=\"1\"/>" from 0: '<' at 0, the name ends at the blank at 2, getAttrs returns 8
	 * (the '/'), '/' sets isNodeClose, and '>' at 9 gives bgIndex 0, endIndex 9, tagName "a",
	 * tagType 3.
	 */
	public static Element getStartTag(String xml, int bgidx) {
		Element tag = new Element();
		tag.type = 0;

		int lowerIndex = -1;// <
		// Exclusive end of the name, used by the substring that builds tagName.
		int tagNameEndIndex = -1;// 正常结束时应该tagName的空白符出现的位置或者是>或/
		int upperIndex = -1;// > 或 />

		// Set by a '/' after the attributes; from then on only '>' is accepted.
		boolean isNodeClose = false;
		boolean findLower = false;// <
		boolean findingTagName = false;// 寻找tagName
		boolean foundTagName = false; // tagName 之后应该是空白符而跳出
		boolean foundAttrs = false; // 检查是否有属性
		boolean foundUpper = false; // 找到了 > 或 />

		for (int i = bgidx; i < xml.length(); i++) {
			char c = xml.charAt(i);

			if (findLower == false) {
				// 在寻找左尖括号
				if (c == '<') {
					findLower = true;
					lowerIndex = i;
					continue;
				}
			} else if (findingTagName == false) {
				// 在寻找tagName 的第一个字符
				if (isNameStartChar(c)) {
					findingTagName = true;
					continue;
				} else {
					throw new XmlSyntaxException("\r\n<符号后面不是正确的标签开始符号[" + c + "]\r\n"
							+ getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			} else if (foundTagName == false) {
				if (isNameChar(c)) {

				} else {
					if (CharUtil.isBlank(c)) {
						foundTagName = true;
						tagNameEndIndex = i;
						continue;
					} else if (c == '>' || c == '/') {
						foundTagName = true;
						tagNameEndIndex = i;
						// Step back so the '>' or '/' is read again in the attribute phase, where
						// getAttrs meets an end char first and returns null, and then once more in
						// the closing phase.
						i--;
						continue;
					} else {
						throw new XmlSyntaxException("\r\n寻找标签名称[" + xml.substring(lowerIndex, i) + "]过程中,遇到不合法符号[" + c
								+ "]\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			} else if (!foundAttrs) {
				// getAttrs gives null when no attribute was stored, otherwise the index to resume
				// from and the name-to-value map.
				Object[] arr = getAttrs(xml, i, new char[] { '/', '>' });
				foundAttrs = true;
				if (arr != null) {
					tag.attrs = (Map<String, String>) arr[1];
					int tem = (Integer) arr[0];
					// One less than the returned index because the loop's i++ lands on it; that
					// index is either the end char itself or a blank after the last value, and the
					// closing phase accepts both.
					i = tem - 1;
					continue;
				} else {
					// No attributes, so step back and let the closing phase examine the current
					// character.
					i--;
					continue;
				}
			} else if (!foundUpper) {
				// 找标签的右侧尖括号
				if (isNodeClose) {
					// A blank between '/' and '>' reaches this branch and throws, so "<a />"
					// passes while "<a / >" fails.
					if (c == '>') {
						foundUpper = true;
						upperIndex = i;
						break;
					} else {
						throw new XmlSyntaxException("\r\n标签[" + xml.substring(lowerIndex, i + 1) + "]没有正确的闭合\r\n"
								+ xml.substring(0, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n" + xml.substring(i));
					}
				} else {
					if (c == '/') {
						isNodeClose = true;// 此节点是正常闭合的节点？ 即是<AAA/> 这样的形式了。
						continue;
					} else if (c == '>') {
						foundUpper = true;
						upperIndex = i;
						break;
					} else if (!CharUtil.isBlank(c)) {
						throw new XmlSyntaxException(
								"\r\n标签[" + xml.substring(lowerIndex, i + 1) + "]只能用/> 或>符号来关闭.非法字符[" + c + "]\r\n"
										+ getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				}
			} else {
				// 已经找到了符号 说明此标签已经读取完毕了。
				break;
			}
		}// for

		// These checks name the phase the scan was in when the string ran out, ordered from
		// earliest phase to latest.
		if (!findLower) {
			throw new XmlSyntaxException("\r\n没有合法的xml标签[" + xml + "]");
		}
		if (!findingTagName) {
			throw new XmlSyntaxException("\r\n没有开始确认标签名称[" + xml + "]");
		}
		if (!foundTagName) {
			throw new XmlSyntaxException("\r\n标签名称还处于获取中tagName[" + xml.substring(lowerIndex) + "]");
		}
		if (!foundUpper) {
			throw new XmlSyntaxException("\r\n标签没有正确的闭合[" + xml.substring(lowerIndex) + "]");
		}

		// ------------- 记录相关索引位置
		tag.bgIndex = lowerIndex;// 标签的<所处的索引位置
		tag.endIndex = upperIndex; // 标签的结束处>的索引位置

		// The name runs from just after '<' up to the first blank, '/' or '>'.
		tag.tagName = xml.substring(lowerIndex + 1, tagNameEndIndex);

		if (isNodeClose) {
			tag.tagType = 3;// 此标签就是一个正常关闭的标签
							// <xx name='' .../>
		} else {
			tag.tagType = 1;// 此标签只是一个标签的开始标签
							// 此标签不是一个正常关闭标签
							// <xx name='' ...>
		}
		return tag;
	}

	/**
	 * Finds the first "</" at or after bg, skipping anything before it unchecked, then reads a
	 * name and expects optional blanks and '>'. The guard demands four characters from bg, the
	 * size of the shortest end tag such as "</a>". Trace for "</ab >" from 0: bgIndex 0, the name
	 * starts at 2, the blank at 4 gives tagName "ab", and '>' at 5 gives endIndex 5.
	 */
	public static Element getEndTag(String xml, int bg) {
		if (xml == null || xml.length() - bg < 4) {
			throw new XmlSyntaxException("\r\ngetEndTag [" + xml.substring(bg) + "] 明显不是合法的结尾标签格式.");
		}
		int i = xml.indexOf("</", bg);
		if (i == -1) {
			throw new XmlSyntaxException("\r\ngetEndTag [" + xml.substring(bg) + "] 明显不是合法的结尾标签格式.");
		}

		Element ele = new Element();
		ele.bgIndex = i;

		// Skips "</" so the name must follow it directly; a blank here throws as an invalid name
		// start.
		i += 2;
		boolean findingTagName = false;
		boolean foundTagName = false;
		boolean foundGt = false;

		ele.type = 0;
		ele.tagType = 2;

		int nameBg = -1;

		for (; i < xml.length(); i++) {
			char c = xml.charAt(i);

			// 下面的代码处理时发现非法一定要抛出异常
			if (!findingTagName) {
				// 只有确认有name标签为了并且此字符为nameStartchar时才开始处理
				if (!isNameStartChar(c)) {
					throw new XmlSyntaxException(
							"\r\ngetEndTag: [" + c + "]不是正确的name开始字符\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}

				findingTagName = true;
				nameBg = i;
				continue;
			} else if (!foundTagName) {
				if (CharUtil.isBlank(c)) {
					foundTagName = true;
					ele.tagName = xml.substring(nameBg, i);
					continue;
				} else if (c == '>') {
					foundTagName = true;
					ele.tagName = xml.substring(nameBg, i);

					foundGt = true;
					ele.endIndex = i;

					continue;
				} else if (isNameChar(c)) {

					continue;// 有效延续 不需要作任何处理
				} else {
					throw new XmlSyntaxException(
							"\r\ngetEndTag: [" + c + "]不是正确的名称字符\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			} else {
				// The '>' was already reached, directly after the name or after blanks, so stop at
				// the next character.
				if (foundGt) {
					break;
				}
				if (c == '>') {
					foundGt = true;
					ele.endIndex = i;

					continue;
				} else if (CharUtil.isBlank(c)) {
					continue;
				} else {
					throw new XmlSyntaxException("\r\ngetEndTag: Tag[" + ele.tagName + "] 后面遇到不合法的闭合字符[" + c
							+ "]\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			}
		}

		return ele;
	}

	/**
	 * Parses name="value" pairs from bgidx until a character in endChars appears between pairs.
	 * Each pair passes through the flags in order: name start, name, '=', opening quote, closing
	 * quote, with blanks allowed around '='. After the closing quote the next character must be a
	 * blank, which resets the flags for the next pair, or an end char. Returns null when no pair
	 * was stored, otherwise a two-element array of the resume index (Integer) and the map in
	 * source order.
	 */
	public static Object[] getAttrs(String xml, int bgidx, char[] endChars) {

		int argsEndIndex = -1;
		// A repeated name overwrites the earlier value but keeps its first position, as
		// LinkedHashMap does on re-insertion.
		Map<String, String> map = new LinkedHashMap<String, String>();

		int p1 = -1;
		String name = null, value = null;
		// The quote that opened the current value; only the same quote closes it, so the other
		// quote kind, '/' and '>' are plain text inside, e.g. title="it's" yields it's.
		char valueStartChar = '0';

		boolean findingName = false;
		boolean foundName = false;
		boolean findEq = false;
		boolean findingValue = false;
		boolean foundValue = false;

		for (int i = bgidx; i < xml.length(); i++) {
			char c = xml.charAt(i);

			if (!findingName) {
				// End chars are only recognised here, between pairs; inside a name or before '='
				// they throw, and inside a value they are ordinary text.
				if (isEndChar(c, endChars)) {
					if (map.size() == 0) {
						return null;
					} else {
						Object[] tem = new Object[2];
						// argsEndIndex is the blank that followed the last value, so the caller
						// resumes on a blank it skips.
						tem[0] = argsEndIndex;
						tem[1] = map;
						return tem;
					}
				}

				if (!CharUtil.isBlank(c)) {
					if (!isNameStartChar(c)) {
						throw new XmlSyntaxException(
								"\r\n属性名称开始字符不合法[" + c + "]\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
					findingName = true;
					p1 = i;
					continue;
				}

				continue;
			}

			if (!foundName) {
				if (isNameChar(c)) {
					continue;
				} else if (CharUtil.isBlank(c)) {
					foundName = true;
					name = xml.substring(p1, i);
					continue;
				} else if (c == '=') {
					foundName = true;
					name = xml.substring(p1, i);

					findEq = true;
					continue;
				} else {
					throw new XmlSyntaxException(
							"\r\n属性名称遇到不合法字符[" + c + "]\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			}

			if (findEq == false) {
				if (!CharUtil.isBlank(c)) {
					if (c == '=') {
						findEq = true;

						continue;
					} else {
						throw new XmlSyntaxException(
								"\r\n获取属性名称后因该有一个=号,现在是非法字符[" + c + "]" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
					}
				} else {
					continue;
				}
			}

			if (findingValue == false) {
				if (CharUtil.isBlank(c)) {
					continue;
				}

				if (c == '\'' || c == '"') {
					findingValue = true;
					// p1 is reused to point at the quote; the value substring starts one past it.
					p1 = i;// 指向 ' 或"

					valueStartChar = c;
					continue;
				} else {
					throw new XmlSyntaxException("\r\ngetArgs:属性[" + name + "]值的开始，因该为[']或[\"].");
				}
			}

			if (!foundValue) {
				if (c == valueStartChar) {
					foundValue = true;
					// Example: x='ab' with quotes at 5 and 8 gives substring(6, 8) = "ab"; empty
					// quotes give "".
					value = xml.substring(p1 + 1, i);
					map.put(name, value);
					continue;
				} else {
					continue;
				}
			}

			// 上面的代码处理时if分支没有继续的话最终都会走到下面的分支中
			if (!CharUtil.isBlank(c)) {// 如果后面的第一个不是空白符呢？则说明这个属性出错了
				// An end char right after the closing quote, as in x="1"/, returns its own index
				// instead of argsEndIndex.
				if (isEndChar(c, endChars)) {// 有可能本次属性刚好跟在标签的结束符之后
					Object[] obj = new Object[2];
					obj[0] = i;
					obj[1] = map;
					return obj;
				} else {
					// A pair glued to the previous one, such as a="1"b="2", throws here.
					throw new XmlSyntaxException("\r\n属性[" + name + "]结束后，不能紧跟字符[" + c + "]\r\n"
							+ getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
				}
			}
			// 这个步骤没有问题 紧接着做下一个属性处理就行
			findingName = false;
			foundName = false;
			findEq = false;
			findingValue = false;
			foundValue = false;

			argsEndIndex = i;
		}

		// The string ran out. Between pairs the result matches the end-char case; right after a
		// closing quote the resume index is xml.length(), past the last character; a half-read
		// pair throws below.
		if (!findingName) {
			if (map.size() == 0) {
				return null;
			} else {
				Object[] arr = new Object[2];
				arr[0] = argsEndIndex;
				arr[1] = map;
				return arr;
			}
		}

		// 这里要找完一个完全的才算完成
		if (foundValue) {
			Object[] temArr = new Object[2];
			temArr[0] = xml.length();
			temArr[1] = map;

			return temArr;
		}

		// Tested in the order the flags are set, so the first unset flag names the missing piece.
		if (!foundName) {
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性名称还没有获取完成[" + xml.substring(p1) + "]");
		} else if (!findEq) {
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性[" + name + "] 之后还没有等号");
		} else if (!findingValue) {
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性[" + name + "] 之后还没有开始获取值.");
		} else
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性[" + name + "] 获取值没有完成[" + xml.substring(p1) + "].");
	}

	public static Element getComment(String xml, int bg) {
		return getTextNode(xml, bg, "<!--", "-->", 2);
	}

	public static Element getCDATA(String xml, int bg) {
		return getTextNode(xml, bg, "<![CDATA[", "]]>", 3);
	}

	/**
	 * Finds bgStr at or after bg, returning null if it is absent, then the next edStr; endIndex is
	 * the last character of edStr, and text lies strictly between the markers. Trace for
	 * "<!--hi-->" from 0: start 0, "-->" at 6, endIndex 6+3-1 = 8, text = substring(4, 6) = "hi".
	 * elementType is 2 for comments and 3 for CDATA.
	 */
	private static Element getTextNode(String xml, int bg, String bgStr, String edStr, int elementType) {
		int startIndex = xml.indexOf(bgStr, bg);
		if (startIndex == -1) {
			return null;
		}

		int endIndex = xml.indexOf(edStr, startIndex);
		if (endIndex == -1) {
			throw new XmlSyntaxException("\r\nXmlUtil : getTextNode: [" + xml.substring(startIndex) + "] 没有注释的结束标志");
		}

		Element ele = new Element();
		ele.type = elementType;
		ele.bgIndex = startIndex;
		ele.endIndex = endIndex + edStr.length() - 1;

		ele.text = xml.substring(ele.bgIndex + bgStr.length(), ele.endIndex - (edStr.length() - 1));
		return ele;
	}

	/**
	 * Skips blanks from bg, returns null when the first other character is a '<' that does not
	 * begin "<!DOCTYPE", and throws on any other text. It then requires a blank and the root name,
	 * where '-', '.' and ':' are allowed and '>' or '[' stop it. After that it takes '>', or a
	 * bracketed subset with an optional blank and '>', or SYSTEM with a quoted literal, or a blank
	 * and '>'. Each TextAnalyzer result is used through getEd(), and the character at getEd()+1 is
	 * read next.
	 */
	public static Element getDTD(String xml, int bg) {
		TextAnalyzer ay = TextAnalyzer.New();

		Element ele = new Element();
		ele.type = 4;

		int i = bg;
		for (; i < xml.length(); i++) {
			char c = xml.charAt(i);
			if (CharUtil.isBlank(c)) {
				continue;
			}

			if (c == '<') {
				if (StringUtil.isString(xml, "<!DOCTYPE", i)) {// 可以开始验知DTD的正确性
					ele.bgIndex = i;
					break;
				} else {
					return null;// 不是DTD声明
				}
			} else {
				throw new XmlSyntaxException(
						"\r\nXml未到根节点之前，不能出现字符[" + c + "]\r\n" + getErrorPosInfo(xml, i) + "\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n");
			}
		}

		if (ele.bgIndex == -1)
			return null;// 没找到<!DOCTYPE 符号

		Entry e = ay.getBlank(xml, ele.bgIndex + "<!DOCTYPE".length());
		if (e == null) {
			throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
		}

		e = ay.getName(xml, e.getEd() + 1, new char[] { '-', '.', ':' }, new char[] { '>', '[' });
		// BOOK >
		// rootElementName 之后也有可能是结束标志 S = 20h 09h 0Dh 0Ah
		// <!DOCTYPE greeting SYSTEM "hello.dtd"> 后面可能是 S 符号
		if (e == null) {
			throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
		}

		// The name is followed directly by '>', as in "<!DOCTYPE BOOK>".
		if (xml.charAt(e.getEd() + 1) == '>') {
			ele.endIndex = e.getEd() + 1;

			return ele;
		}

		// 继续处理 <!DOCTYPE BOOK []>
		if (xml.charAt(e.getEd() + 1) != '[') {
			// Consumes the blank after the name so the '[', SYSTEM and '>' checks below read past
			// it.
			e = ay.getBlank(xml, e.getEd() + 1);
			if (e.getEd() >= xml.length() - 1) {// 说明已经处于最后一个字符了。
				throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
			}
		}
		// S==none and char=[
		if (xml.charAt(e.getEd() + 1) == '[') {

			// 寻找结尾的]字符
			int idx = xml.indexOf("]", e.getEd() + 2);
			// The subset ends at the first ']' after '['; it cannot be the last character because
			// a '>' must still follow.
			if (idx == -1 || idx == xml.length() - 1) {
				throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
			}

			if (xml.charAt(idx + 1) == '>') {
				ele.endIndex = idx + 1;

				return ele;
			} else {// 判断 S==none and char=='>'
				e = ay.getBlank(xml, idx + 1);
				if (e == null) {
					throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
				}
				if (xml.charAt(e.getEd() + 1) == '>') {
					ele.endIndex = e.getEd() + 1;

					return ele;
				} else {
					throw new XmlSyntaxException("\r\nDTD[" + xml.substring(ele.bgIndex, e.getEd() + 1) + "]因该有一个结束标识>");
				}
			}
		}

		// <!DOCTYPE BOOK SYSTEM "BOOK.DTD"> '<!DOCTYPE People SYSTEM "hello.dtd">'

		if (StringUtil.isString(xml, "SYSTEM", e.getEd() + 1)) {
			// Skips the keyword and requires a blank before the quoted system literal, e.g. SYSTEM
			// "hello.dtd".
			e = ay.getBlank(xml, (e.getEd() + 1) + ("SYSTEM".length()));
			if (e == null)
				throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");
			// S==' ' SystemLiteral=YES

			e = ay.getXmlString(xml, e.getEd() + 1);
			if (e == null)
				throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");

			if (xml.charAt(e.getEd() + 1) == '>') {
				ele.endIndex = e.getEd() + 1;
				return ele;
			}

			e = ay.getBlank(xml, e.getEd() + 1);
			if (e == null)
				throw new XmlSyntaxException("\r\nDTD不完整[" + xml.substring(ele.bgIndex) + "]");

			if (xml.charAt(e.getEd() + 1) == '>') {
				ele.endIndex = e.getEd() + 1;
				return ele;
			} else {
				throw new XmlSyntaxException("\r\nDTD[" + xml.substring(ele.bgIndex, e.getEd() + 1) + "]因该有一个结束标识>");
			}
		} else if (xml.charAt(e.getEd() + 1) == '>') {// <!DOCTYPE BOOK >之后
			// A blank after the name and then '>', as in "<!DOCTYPE BOOK >".
			ele.endIndex = e.getEd() + 1;

			return ele;
		} else {
			throw new XmlSyntaxException(
					"\r\nDTD[" + xml.substring(ele.bgIndex, e.getEd() + 1) + "]元素名称后面只能是[字符或SYSTEM关键字");
		}
	}

	public static boolean isNameStartChar(char c) {
		return CharUtil.isNameStartChar(c);
	}

	public static boolean isNameChar(char c) {
		// Adds '-', '.' and ':' to CharUtil.isNameChar, the same extra characters getDTD passes
		// for the root name.
		return CharUtil.isNameChar(c) || c == '-' || c == '.' || c == ':';
	}

	/**
	 * Linear membership test over the given end characters.
	 */
	private static boolean isEndChar(char c, char[] endChars) {
		for (int i = 0; i < endChars.length; i++) {
			if (c == endChars[i]) {
				return true;
			}
		}
		return false;
	}

	public static String getErrorPosInfo(String xml, int pos) {
		// Returns up to 100 characters before pos, not including pos: pos 30 gives substring(0,
		// 30), and pos 250 gives substring(150, 250). Error messages print it followed by a caret
		// line.
		int len = pos > 100 ? 100 : pos;
		return xml.substring(pos - len, pos);
	}

}
