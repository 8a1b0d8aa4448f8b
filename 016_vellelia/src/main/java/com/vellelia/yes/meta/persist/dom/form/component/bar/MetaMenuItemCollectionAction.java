package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The MenuItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaMenuItemCollectionAction extends BaseDomAction<MetaMenuItemCollection> {

	@Override
	public void load(Document document, Element element, MetaMenuItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaMenuItemCollection meta, int runType) {

	}
}
