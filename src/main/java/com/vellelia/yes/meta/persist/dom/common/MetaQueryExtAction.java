/*
 * Loads a MetaQuery from an element. Key defaults to an empty string, while Description and Args
 * default to null, so an absent attribute stays null. save writes nothing to the node.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaQuery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryExtAction extends BaseDomAction<MetaQuery> {

	@Override
	public void load(Document doc, Element node, MetaQuery meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setDescription(DomHelper.readAttr(node, "Description", null));
		meta.setArgs(DomHelper.readAttr(node, "Args", null));
	}

	@Override
	public void save(Document doc, Element node, MetaQuery meta, int type) {
	}
}
