/*
 * Persistence hook for a wizard item collection whose load and save bodies are both empty, so the
 * MetaWizardItemCollection and the element are left unchanged.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaWizardItemCollectionAction extends BaseDomAction<MetaWizardItemCollection> {

	@Override
	public void load(Document doc, Element ele, MetaWizardItemCollection obj,
			int runtimeType) {
		
	}

	@Override
	public void save(Document doc, Element ele, MetaWizardItemCollection obj,
			int runtimeType) {
		
	}
}
