/*
 * Copies a FormRelation element's FormKey and DataObjectKey attributes onto a MetaFormRelation and
 * writes them back from it.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaFormRelation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a FormRelation element.
 */
public class MetaFormRelationAction extends BaseDomAction<MetaFormRelation> {

	@Override
	public void load(Document document, Element element, MetaFormRelation meta, int runType) {
		// Both keys are plain strings with "" as the default, and save passes the same "", so
		// loading and saving stay symmetric.
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setDataObjectKey(DomHelper.readAttr(element, "DataObjectKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaFormRelation meta, int runType) {
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "DataObjectKey", meta.getDataObjectKey(), "");
	}
}
