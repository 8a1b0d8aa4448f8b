package com.vellelia.yes.meta.persist.dom.form.anim;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The AnimCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaAnimCollectionAction extends BaseDomAction<MetaAnimCollection> {

	/**
	 * Empty on purpose: nothing on the collection element itself is read or written.
	 */
	@Override
	public void load(Document document, Element element, MetaAnimCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaAnimCollection meta, int runType) {

	}
}
