/*
 * Maps the Script attribute of a participator Relation element to and from a MetaRelation.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Relation element.
 */
public class MetaRelationAction extends BaseDomAction<MetaRelation> {

	@Override
	public void load(Document document, Element element, MetaRelation meta, int runType) {
		// Script is kept as a raw string with an empty default; it is neither parsed nor run here,
		// and save passes the same default.
		meta.setScript(DomHelper.readAttr(element, "Script", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRelation meta, int runType) {
		DomHelper.writeAttr(element, "Script", meta.getScript(), "");
	}
}
