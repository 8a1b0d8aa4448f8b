package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNodeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The NodeCollection element of a participator relation carries no attributes of its own; its
 * nodes go through the action map.
 */
public class MetaNodeCollectionAction extends BaseDomAction<MetaRelationNodeCollection> {

	/**
	 * There are no attributes, so the collection keeps whatever state it was created with.
	 */
	@Override
	public void load(Document document, Element element, MetaRelationNodeCollection meta, int runType) {

	}

	/**
	 * This writes nothing, so the saved element holds only the node children the map adds.
	 */
	@Override
	public void save(Document document, Element element, MetaRelationNodeCollection meta, int runType) {

	}
}
