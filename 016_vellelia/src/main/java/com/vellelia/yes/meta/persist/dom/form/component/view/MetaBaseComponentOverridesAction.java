package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The MetaBaseComponentOverrides element carries no attributes of its own; its children go through the action map.
 */
public class MetaBaseComponentOverridesAction extends BaseDomAction<MetaBaseComponentOverrides> {

	@Override
	public void load(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {

	}
}
