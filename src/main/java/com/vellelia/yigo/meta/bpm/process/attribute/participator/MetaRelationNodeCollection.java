/*
 * Keeps the nodes of a relation in a collection without keys. createChildMetaElement turns the
 * node tag, matched without regard to case, into a new node and every other tag into null, so only
 * nodes are created from the definition.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The data objects of a relation.
 */
public class MetaRelationNodeCollection extends AbstractBPMNoKeyCollection<MetaRelationNode> {

	public static final String TAG_NAME = "NodeCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNodeCollection();
	}

	@Override
	protected MetaRelationNode createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaRelationNode.TAG_NAME) ? new MetaRelationNode() : null;
	}
}
