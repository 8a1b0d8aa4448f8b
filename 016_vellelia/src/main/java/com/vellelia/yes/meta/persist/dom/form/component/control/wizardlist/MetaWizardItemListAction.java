package com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The WizardItemList element carries no attributes of its own; its children go through the action map.
 */
public class MetaWizardItemListAction extends BaseDomAction<MetaWizardItemList> {

	@Override
	public void load(Document document, Element element, MetaWizardItemList meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaWizardItemList meta, int runType) {

	}
}
