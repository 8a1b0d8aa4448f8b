package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ListViewItem element carries no attributes of its own; its children go through the action map.
 */
public class MetaListViewItemAction extends BaseDomAction<MetaListViewItem> {

	@Override
	public void load(Document document, Element element, MetaListViewItem meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaListViewItem meta, int runType) {

	}
}
