package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The EditViewColumnCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaEditViewColumnCollectionAction extends BaseDomAction<MetaEditViewColumnCollection> {

	/**
	 * No attributes to read; each column is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaEditViewColumnCollection meta, int runType) {

	}

	/**
	 * Writes nothing; only the child columns appear under this element.
	 */
	@Override
	public void save(Document document, Element element, MetaEditViewColumnCollection meta, int runType) {

	}
}
