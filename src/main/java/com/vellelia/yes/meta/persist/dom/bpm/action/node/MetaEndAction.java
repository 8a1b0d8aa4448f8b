/*
 * Persists an end node: the shared node attributes from MetaNodeAction plus a Status string.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEndAction extends MetaNodeAction<MetaEnd> {

	@Override
	public void load(Document doc, Element eleEntity, MetaEnd meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		// Status is read after the superclass attributes. Both directions use an empty string as
		// its fallback.
		meta.setStatus(DomHelper.readAttr(eleEntity, "Status", ""));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaEnd meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "Status", meta.getStatus(), "");
	}
}
