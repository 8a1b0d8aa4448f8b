package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ListViewColumnCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaListViewColumnCollectionAction extends BaseDomAction<MetaListViewColumnCollection> {

	/**
	 * No attributes to read; each column is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaListViewColumnCollection meta, int runType) {

	}

	/**
	 * Writes nothing; only the child columns appear under this element.
	 */
	@Override
	public void save(Document document, Element element, MetaListViewColumnCollection meta, int runType) {

	}
}
