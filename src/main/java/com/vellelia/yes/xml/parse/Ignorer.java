/*
 * Returns where XML content starts after an optional declaration, which may follow a byte-order
 * mark. The search for "?>" starts at the position returned by PrivateUtil.getAttrs when there is
 * one. Without a declaration, or for null input, the result is 0.
 */
package com.vellelia.yes.xml.parse;

import com.vellelia.yes.xml.ex.XmlSyntaxException;

/**
 * 忽略
 */
public class Ignorer {

	/**
	 * 找开始下标
	 */
	public static int getXmlBeginIndex(String source) {
		if (source == null)
			return 0;
		if (source.startsWith("<?xml") || source.startsWith("\ufeff<?xml")) {
			Object[] end = PrivateUtil.getAttrs(source, "<?xml-".length(), new char[] { '?' });

			int startPos = "<?xml".length();
			if (end != null) {
				startPos = ((Integer) end[0]);
			}

			if (startPos >= source.length()) {
				throw new XmlSyntaxException("xml头文件格式不正确[" + source + "]");
			}

			int lp = source.indexOf("?>", startPos);
			if (lp == -1)
				throw new XmlSyntaxException("xml头文件格式不正确[" + source + "]");

			return lp + 2;
		}
		return 0;
	}
}
