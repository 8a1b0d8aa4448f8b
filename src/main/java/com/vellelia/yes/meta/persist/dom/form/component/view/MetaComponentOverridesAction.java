/*
 * Persists component overrides by deferring entirely to MetaBaseComponentOverridesAction; both
 * overrides only call the superclass, so the element is read and written exactly as the base
 * action does it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentOverridesAction extends MetaBaseComponentOverridesAction {
	@Override
	public void load(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
