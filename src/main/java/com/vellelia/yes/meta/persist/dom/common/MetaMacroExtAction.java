/*
 * Loads a MetaMacro from an element. Key defaults to an empty string, while Args and the CDATA
 * content default to null, and the content is not trimmed. save writes nothing to the node.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMacro;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMacroExtAction extends BaseDomAction<MetaMacro> {

	@Override
	public void load(Document doc, Element node, MetaMacro meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setArgs(DomHelper.readAttr(node, "Args", null));
		meta.setContent(DomHelper.readCDATAContent(node, null));
	}

	@Override
	public void save(Document doc, Element node, MetaMacro meta, int type) {
	}
}
