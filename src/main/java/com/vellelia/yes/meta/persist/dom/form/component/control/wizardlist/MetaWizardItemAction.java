/*
 * Reads and writes six key and caption attributes of a wizard item, each a plain string with an
 * empty-string default. Load sets every field unconditionally. Save writes the same six attributes
 * in the same order with the same default, so the two methods stay symmetric.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a WizardItem element.
 */
public class MetaWizardItemAction extends BaseDomAction<MetaWizardItem> {

	@Override
	public void load(Document document, Element element, MetaWizardItem meta, int runType) {
		// No hasAttribute guard is used, so a missing attribute sets its field to the empty
		// default rather than keeping an earlier value.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaptionFieldKey(DomHelper.readAttr(element, "CaptionFieldKey", ""));
		meta.setValueFieldKey(DomHelper.readAttr(element, "ValueFieldKey", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaWizardItem meta, int runType) {
		// Each write reuses the default its matching read uses, so a field holding that default
		// loads back to the same value.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "CaptionFieldKey", meta.getCaptionFieldKey(), "");
		DomHelper.writeAttr(element, "ValueFieldKey", meta.getValueFieldKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
	}
}
