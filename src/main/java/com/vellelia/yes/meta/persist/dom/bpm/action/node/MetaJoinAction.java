/*
 * Persists a join node: the shared node attributes from MetaNodeAction plus the integer
 * MateForkID.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaJoinAction extends MetaNodeAction<MetaJoin> {

	@Override
	public void load(Document doc, Element eleEntity, MetaJoin meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);

		// MateForkID goes through the int overloads of readAttr and writeAttr, with -1 as the
		// fallback in both directions.
		meta.setMateForkID(DomHelper.readAttr(eleEntity, "MateForkID", -1));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaJoin meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);

		DomHelper.writeAttr(eleEntity, "MateForkID", meta.getMateForkID(), -1);
	}
}
