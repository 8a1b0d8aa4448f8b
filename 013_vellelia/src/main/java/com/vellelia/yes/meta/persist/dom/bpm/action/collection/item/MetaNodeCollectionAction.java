package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.taskflow.node.MetaNodeCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The NodeCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaNodeCollectionAction extends BaseDomAction<MetaNodeCollection> {

	@Override
	public void load(Document document, Element element, MetaNodeCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaNodeCollection meta, int runType) {

	}
}
