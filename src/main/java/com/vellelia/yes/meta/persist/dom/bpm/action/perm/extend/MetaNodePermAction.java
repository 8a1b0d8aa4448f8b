/*
 * Handles the one Key attribute of a NodePerm element for a MetaNodePerm, reading it in load and
 * writing it in save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaNodePerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NodePerm element.
 */
public class MetaNodePermAction extends BaseDomAction<MetaNodePerm> {

	@Override
	public void load(Document document, Element element, MetaNodePerm meta, int runType) {
		// The default is the empty string, as in save.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaNodePerm meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
