/*
 * Transfers the Tag, Handler and Description attributes between an XML element and a
 * MetaInplaceToolbar. All three are strings with empty-string defaults, and save and load handle
 * the same three attributes.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaInplaceToolbarAction extends BaseDomAction<MetaInplaceToolbar> {

	@Override
	public void save(Document doc, Element node, MetaInplaceToolbar meta, int type) {
		DomHelper.writeAttr(node, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(node, "Handler", meta.getHandler(), "");
		DomHelper.writeAttr(node, "Description", meta.getDescription(), "");
	}

	@Override
	public void load(Document doc, Element node, MetaInplaceToolbar meta, int type) {
		// An element without these attributes yields empty strings, not nulls, on the toolbar
		// object.
		meta.setTag(DomHelper.readAttr(node, "Tag", ""));
		meta.setHandler(DomHelper.readAttr(node, "Handler", ""));
		meta.setDescription(DomHelper.readAttr(node, "Description", ""));
	}
}
