package com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ProgressItem element carries no attributes of its own; its children go through the action map.
 */
public class MetaProgressItemAction extends BaseDomAction<MetaProgressItem> {

	@Override
	public void load(Document document, Element element, MetaProgressItem meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaProgressItem meta, int runType) {

	}
}
