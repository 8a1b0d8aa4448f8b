/*
 * Maps the single Cache flag of a DataItemCollection element onto a MetaDataItemCollection. load
 * fills the object from the element, and save writes it back.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.data;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataItemCollection element.
 */
public class MetaDataItemCollectionAction extends BaseDomAction<MetaDataItemCollection> {

	@Override
	public void load(Document document, Element element, MetaDataItemCollection meta, int runType) {
		// Cache is read as a boolean with false as its default, and save passes the same false
		// default, so the two must stay in step.
		meta.setCache(DomHelper.readAttr(element, "Cache", false));
	}

	@Override
	public void save(Document document, Element element, MetaDataItemCollection meta, int runType) {
		DomHelper.writeAttr(element, "Cache", meta.isCache(), false);
	}
}
