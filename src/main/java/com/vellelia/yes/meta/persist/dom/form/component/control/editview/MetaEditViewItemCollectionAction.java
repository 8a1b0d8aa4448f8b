package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The EditViewItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaEditViewItemCollectionAction extends BaseDomAction<MetaEditViewItemCollection> {

	/**
	 * No attributes to read; each item is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaEditViewItemCollection meta, int runType) {

	}

	/**
	 * Writes nothing; only the child items appear under this element.
	 */
	@Override
	public void save(Document document, Element element, MetaEditViewItemCollection meta, int runType) {

	}
}
