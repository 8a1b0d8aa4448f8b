/*
 * Moves the Key, Description and Args attributes between an XML element and a MetaQuery. load and
 * save use the same three names, each with an empty-string default.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaQuery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryAction extends BaseDomAction<MetaQuery> {

	@Override
	public void load(Document doc, Element node, MetaQuery meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setDescription(DomHelper.readAttr(node, "Description", ""));
		// Args is held as a single string exactly as written in the attribute; an absent attribute
		// becomes an empty string.
		meta.setArgs(DomHelper.readAttr(node, "Args", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaQuery meta, int type) {

		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(node, "Args", meta.getArgs(), "");
	}
}
