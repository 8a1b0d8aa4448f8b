/*
 * Persists exclusive-join nodes. Both overrides only delegate to MetaNodeAction, so these nodes
 * store no attributes beyond the shared node set.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExclusiveJoinAction extends MetaNodeAction<MetaExclusiveJoin> {

	@Override
	public void load(Document doc, Element eleEntity, MetaExclusiveJoin meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaExclusiveJoin meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
	}
}
