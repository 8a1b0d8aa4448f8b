package com.vellelia.yes.meta.persist.dom.form.component.control.buttongroup;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ButtonCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaButtonCollectionAction extends BaseDomAction<MetaButtonCollection> {

	/**
	 * Nothing to read: the element has no attributes, and each child is handled by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaButtonCollection meta, int runType) {

	}

	/**
	 * Writes nothing, so the element holds only its children.
	 */
	@Override
	public void save(Document document, Element element, MetaButtonCollection meta, int runType) {

	}
}
