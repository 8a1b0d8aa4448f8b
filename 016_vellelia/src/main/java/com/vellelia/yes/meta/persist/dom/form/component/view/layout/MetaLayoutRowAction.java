package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The LayoutRow element carries no attributes of its own; its children go through the action map.
 */
public class MetaLayoutRowAction extends BaseDomAction<MetaLayoutRow> {

	@Override
	public void load(Document document, Element element, MetaLayoutRow meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaLayoutRow meta, int runType) {

	}
}
