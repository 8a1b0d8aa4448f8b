package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TabItem element carries no attributes of its own; its children go through the action map.
 */
public class MetaTabItemAction extends BaseDomAction<MetaTabItem> {

	@Override
	public void load(Document document, Element element, MetaTabItem meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTabItem meta, int runType) {

	}
}
