/*
 * Reads and writes a MetaMacro: its Key and Args attributes, plus its body text held in a CDATA
 * section of the element. Both attributes default to empty strings.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMacro;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMacroAction extends BaseDomAction<MetaMacro> {

	@Override
	public void load(Document doc, Element node, MetaMacro meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setArgs(DomHelper.readAttr(node, "Args", ""));
		// Content is trimmed on load, so leading and trailing whitespace in the CDATA section is
		// not kept.
		meta.setContent(DomHelper.readCDATAContent(node).trim());
	}

	@Override
	public void save(Document doc, Element node, MetaMacro meta, int type) {
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Args", meta.getArgs(), "");
		// Blank or null content skips the CDATA section entirely, so a macro whose body is only
		// whitespace is saved with its attributes alone.
		if (!StringUtil.isBlankOrNull(meta.getContent())) {
			DomHelper.writeCDATAContent(doc, node, meta.getContent());
		}
	}

}
