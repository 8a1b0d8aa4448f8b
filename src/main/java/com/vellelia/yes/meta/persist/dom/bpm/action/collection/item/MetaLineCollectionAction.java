package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaLineCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The LineCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaLineCollectionAction extends BaseDomAction<MetaLineCollection> {

	/**
	 * There are no attributes to read, so the meta object is left as it was constructed.
	 */
	@Override
	public void load(Document document, Element element, MetaLineCollection meta, int runType) {

	}

	/**
	 * This writes nothing, so the saved element holds only what the map adds as children.
	 */
	@Override
	public void save(Document document, Element element, MetaLineCollection meta, int runType) {

	}
}
