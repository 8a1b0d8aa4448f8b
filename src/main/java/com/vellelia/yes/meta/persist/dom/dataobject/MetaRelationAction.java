/*
 * Relation text attributes are copied between the XML element and MetaRelation, with load and save
 * using the same attribute names and the same empty-string defaults, so a loaded relation saves
 * back with the same attributes.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaRelation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Caption and Description attributes of a Relation element.
 */
public class MetaRelationAction extends BaseDomAction<MetaRelation> {

	/**
	 * The document and version arguments are not read here.
	 */
	@Override
	public void load(Document document, Element element, MetaRelation object, int version) {
		
		object.setCaption(DomHelper.readAttr(element, "Caption", ""));
		object.setDescription(DomHelper.readAttr(element, "Description", ""));
		
	}

	@Override
	public void save(Document document, Element element, MetaRelation object, int version) {
		
		// The empty-string default matches the load default, so these two stay symmetric.
		DomHelper.writeAttr(element, "Caption", object.getCaption(), "");
		DomHelper.writeAttr(element, "Description", object.getDescription(), "");
		
	}

}
