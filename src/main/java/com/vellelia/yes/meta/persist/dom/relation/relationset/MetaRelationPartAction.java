/*
 * Copies the Key and Caption attributes of a relation-set part to a MetaRelationPart and back,
 * both as strings with an empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.relation.relationset;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.relation.MetaRelationPart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads and saves the attributes of a MetaRelationPart; its nodes are its child elements.
 */
public class MetaRelationPartAction extends BaseDomAction<MetaRelationPart> {

	@Override
	public void load(Document doc, Element ele, MetaRelationPart meta, int versionFlag) {
		meta.setKey(DomHelper.readAttr(ele, "Key", ""));
		meta.setCaption(DomHelper.readAttr(ele, "Caption", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaRelationPart meta, int versionFlag) {
		// These are written under the same two names load reads, so a saved part loads back into
		// the same fields.
		DomHelper.writeAttr(ele, "Key", meta.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", meta.getCaption(), "");
	}
}
