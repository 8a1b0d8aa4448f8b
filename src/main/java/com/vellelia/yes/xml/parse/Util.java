/*
 * Splits XML text into an ordered list of Element pieces. Starting at the index Ignorer reports as
 * the XML begin, getElements calls getNextElement at the current position, which returns plain
 * text up to the next '<' or passes tag input to PrivateUtil chosen by its prefix. Each piece
 * starts just after the previous piece's endIndex.
 */
package com.vellelia.yes.xml.parse;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Util {
	/**
	 * 获取标签开始位置
	 * 
	 * @param text
	 * @return
	 */
	public static int getBeginIndex(String text) {
		return Ignorer.getXmlBeginIndex(text);
	}

	public static String deleteXmlHead(String text) {
		if (text == null) {
			return null;
		}
		int bgIndex = getBeginIndex(text);
		// Only a positive index strips anything; 0 means the markup already starts at the first
		// character.
		if (bgIndex > 0) {
			return text.substring(bgIndex);
		}
		return text;
	}

	/**
	 * 将text转化成类中的文本Element的集合
	 * 
	 * @param text
	 * @return
	 */
	public static List<Element> getElements(String text) {
		if (text == null) {
			return null;
		}
		List<Element> elements = new ArrayList<Element>();
		int bgIndex = getBeginIndex(text);
		int count = text.length();
		// The loop advances only if each returned element ends at or after its own bgIndex.
		while (bgIndex < count) {
			Element e = getNextElement(text, bgIndex);
			elements.add(e);
			// 从上一个元素结尾的下一个字符继续
			bgIndex = e.endIndex + 1;
		}
		return elements;
	}

	/**
	 * 1、<a>或者<a /> 2、</a> 3、<!-- --> 4、<![CDATA[ ]]> 5、<!DOCTYPE > 6、普通字符[无结尾]
	 * 
	 * @param text
	 * @return
	 */
	public static Element getNextElement(String text, int bgIndex) {
		for (int i = bgIndex; i < text.length(); i++) {
			char b = text.charAt(i);
			// 遇到<：标签开始、<!--、<![CDATA[、<!DOCTYPE、</结束标签
			if (b == '<') {
				// 有一个普通文本
				if (i != bgIndex) {
					Element e = new Element();
					e.bgIndex = bgIndex;
					e.type = 1;
					e.text = text.substring(bgIndex, i);
					e.endIndex = i - 1;
					return e;
				}
				// Prefixes are tested before falling back to a start tag, so end tags, comments,
				// CDATA and DOCTYPE are never read as start tags.
				if (StringUtil.isString(text, "</", i)) {
					return PrivateUtil.getEndTag(text, i);
				} else if (StringUtil.isString(text, "<!--", i)) {
					return PrivateUtil.getComment(text, i);
				} else if (StringUtil.isString(text, "<![CDATA[", i)) {
					return PrivateUtil.getCDATA(text, i);
				} else if (StringUtil.isString(text, "<!DOCTYPE", i)) {
					return PrivateUtil.getDTD(text, i);
				}
				// 开始标签
				else {
					return PrivateUtil.getStartTag(text, i);
				}
			}
		}
		// With no '<' left, the rest of the text forms one final text element.
		Element e = new Element();
		e.bgIndex = bgIndex;
		e.type = 1;
		e.endIndex = text.length() - 1;
		e.text = text.substring(bgIndex);
		return e;
	}

	public String deleteNotUse(String str) {
		return str;
	}
}
