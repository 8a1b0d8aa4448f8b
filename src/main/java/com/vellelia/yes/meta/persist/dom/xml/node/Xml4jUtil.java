/*
 * Reads a whole file into one string and parses it with XmlParser into an XmlTree.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yigo.common.util.FileUtil;

public class Xml4jUtil {
	
	public static XmlTree parseTree(String filePath) throws Exception{
		XmlTree tree = XmlParser.parse(FileUtil.File2String(filePath));
		return tree;
	}
}
