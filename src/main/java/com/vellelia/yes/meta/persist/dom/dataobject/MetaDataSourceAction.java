/*
 * Moves three reference keys of a data-source element between the element and a MetaDataSource:
 * RefObjectKey, RefTableKey and RefDetailTableKey. Each is a string with "" as the default in both
 * directions.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataSource element.
 */
public class MetaDataSourceAction extends BaseDomAction<MetaDataSource> {

	@Override
	public void load(Document document, Element element, MetaDataSource meta, int runType) {
		// The keys are stored as raw strings; nothing here checks that the referenced object or
		// tables exist.
		meta.setRefObjectKey(DomHelper.readAttr(element, "RefObjectKey", ""));
		meta.setRefTableKey(DomHelper.readAttr(element, "RefTableKey", ""));
		meta.setRefDetailTableKey(DomHelper.readAttr(element, "RefDetailTableKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataSource meta, int runType) {
		// Writes the three keys in load's order, each with the same "" default.
		DomHelper.writeAttr(element, "RefObjectKey", meta.getRefObjectKey(), "");
		DomHelper.writeAttr(element, "RefTableKey", meta.getRefTableKey(), "");
		DomHelper.writeAttr(element, "RefDetailTableKey", meta.getRefDetailTableKey(), "");
	}
}
