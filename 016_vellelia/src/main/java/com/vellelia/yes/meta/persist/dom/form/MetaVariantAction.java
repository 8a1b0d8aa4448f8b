package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaVariant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Variant element carries no attributes of its own; its children go through the action map.
 */
public class MetaVariantAction extends BaseDomAction<MetaVariant> {

	@Override
	public void load(Document document, Element element, MetaVariant meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaVariant meta, int runType) {

	}
}
