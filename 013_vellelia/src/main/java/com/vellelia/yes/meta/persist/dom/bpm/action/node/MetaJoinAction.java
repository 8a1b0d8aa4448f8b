/*
 * Loads and saves a join node: the shared node attributes through MetaNodeAction first, then the
 * ID of its matching fork.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaJoinAction extends MetaNodeAction<MetaJoin> {

	@Override
	public void load(Document doc, Element node, MetaJoin meta, int runType) {
		super.load(doc, node, meta, runType);
		// -1 is used when MateForkID is absent, and save passes the same -1 default.
		meta.setMateForkID(DomHelper.readAttr(node, "MateForkID", -1));
	}

	@Override
	public void save(Document doc, Element node, MetaJoin meta, int runType) {
		super.save(doc, node, meta, runType);
		DomHelper.writeAttr(node, "MateForkID", meta.getMateForkID(), -1);
	}

}
