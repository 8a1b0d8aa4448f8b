package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The EditViewItem element carries no attributes of its own; its children go through the action map.
 */
public class MetaEditViewItemAction extends BaseDomAction<MetaEditViewItem> {

	@Override
	public void load(Document document, Element element, MetaEditViewItem meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaEditViewItem meta, int runType) {

	}
}
