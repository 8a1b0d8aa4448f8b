/*
 * Copies the Key, FormKey and ObjectKey attributes of a RefForm element into a MetaRefForm on load
 * and writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefForm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RefForm element.
 */
public class MetaRefFormAction extends BaseDomAction<MetaRefForm> {

	@Override
	public void load(Document document, Element element, MetaRefForm meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// FormKey and ObjectKey are plain strings; whether they name real forms or objects is not
		// checked here.
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setObjectKey(DomHelper.readAttr(element, "ObjectKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRefForm meta, int runType) {
		// Written with the same empty-string defaults load uses.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "ObjectKey", meta.getObjectKey(), "");
	}
}
