package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaRelation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The "Key" attribute holds the caption and "Caption" holds the description; load and save use the
 * same pairing, so the two must change together.
 */
public class MetaRelationAction extends BaseDomAction<MetaRelation> {

	@Override
	public void load(Document document, Element element, MetaRelation object, int version) {
		
		object.setCaption(DomHelper.readAttr(element, "Key", ""));
		object.setDescription(DomHelper.readAttr(element, "Caption", ""));
		
	}

	@Override
	public void save(Document document, Element element, MetaRelation object, int version) {
		
		DomHelper.writeAttr(element, "Key", object.getCaption(), "");
		DomHelper.writeAttr(element, "Caption", object.getDescription(), "");
		
	}

}
