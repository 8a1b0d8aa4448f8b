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
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaWizardItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
