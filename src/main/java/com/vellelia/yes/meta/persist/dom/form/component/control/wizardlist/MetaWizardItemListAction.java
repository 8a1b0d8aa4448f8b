/*
 * Persists a wizard item list's table key, source type and filter field key as attributes. Load
 * and save pair each attribute with the same default: the empty string for the two keys and 0 for
 * SourceType.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a WizardItemList element.
 */
public class MetaWizardItemListAction extends BaseDomAction<MetaWizardItemList> {

	@Override
	public void load(Document document, Element element, MetaWizardItemList meta, int runType) {
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		// SourceType is an int attribute; a missing one loads as 0, the same value save passes as
		// its default.
		meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		meta.setFilterFieldKey(DomHelper.readAttr(element, "FilterFieldKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaWizardItemList meta, int runType) {
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), 0);
		DomHelper.writeAttr(element, "FilterFieldKey", meta.getFilterFieldKey(), "");
	}
}
