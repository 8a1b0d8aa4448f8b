package com.vellelia.yes.meta.persist.dom.form.anim;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.anim.MetaAnimPropertyCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The AnimPropertyCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaAnimPropertyCollectionAction extends BaseDomAction<MetaAnimPropertyCollection> {

	/**
	 * Empty on purpose: attributes on the collection element itself are neither loaded nor saved.
	 */
	@Override
	public void load(Document document, Element element, MetaAnimPropertyCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaAnimPropertyCollection meta, int runType) {

	}
}
