package com.vellelia.yes.meta.persist.dom.form.component.control.collectionview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CollectionViewRowCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaCollectionViewRowCollectionAction extends BaseDomAction<MetaCollectionViewRowCollection> {

	/**
	 * No attributes to read; each row inside the collection is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaCollectionViewRowCollection meta, int runType) {

	}

	/**
	 * Writes nothing, so the collection element carries only the rows written by their own
	 * actions.
	 */
	@Override
	public void save(Document document, Element element, MetaCollectionViewRowCollection meta, int runType) {

	}
}
