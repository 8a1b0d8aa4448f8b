package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TreeMenuItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaTreeMenuItemCollectionAction extends BaseDomAction<MetaTreeMenuItemCollection> {

	@Override
	public void load(Document document, Element element, MetaTreeMenuItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTreeMenuItemCollection meta, int runType) {

	}
}
