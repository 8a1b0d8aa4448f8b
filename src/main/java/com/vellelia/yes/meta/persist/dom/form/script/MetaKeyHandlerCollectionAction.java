package com.vellelia.yes.meta.persist.dom.form.script;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaKeyHandlerCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The KeyHandlerCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaKeyHandlerCollectionAction extends BaseDomAction<MetaKeyHandlerCollection> {

	/**
	 * Nothing to read here; each child is loaded by its own action from the action map.
	 */
	@Override
	public void load(Document document, Element element, MetaKeyHandlerCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaKeyHandlerCollection meta, int runType) {

	}
}
