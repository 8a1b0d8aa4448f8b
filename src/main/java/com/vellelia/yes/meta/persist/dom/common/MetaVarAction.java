/*
 * Copies the Key and Value attributes between an XML element and a MetaVar. Both are plain strings
 * with empty-string defaults, and load and save use the same names.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaVar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaVarAction extends BaseDomAction<MetaVar> {

	@Override
	public void load(Document doc, Element node, MetaVar meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		// An absent Value loads as an empty string, not null.
		meta.setValue(DomHelper.readAttr(node, "Value", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaVar meta, int type) {
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Value", meta.getValue(), "");
	}

}
