/*
 * Maps a ComplexJoin element to a MetaComplexJoin: the node attributes go through MetaNodeAction,
 * followed by two integers, MateForkID and JoinCount.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ComplexJoin element.
 */
public class MetaComplexJoinAction extends MetaNodeAction<MetaComplexJoin> {

	@Override
	public void load(Document document, Element element, MetaComplexJoin meta, int runType) {
		super.load(document, element, meta, runType);
		// MateForkID defaults to -1, while JoinCount on the next line defaults to 0. The two
		// differ, so keep each paired with its own default.
		meta.setMateForkID(DomHelper.readAttr(element, "MateForkID", -1));
		meta.setJoinCount(DomHelper.readAttr(element, "JoinCount", 0));
	}

	@Override
	public void save(Document document, Element element, MetaComplexJoin meta, int runType) {
		super.save(document, element, meta, runType);
		// The defaults here match load: -1 for MateForkID and 0 for JoinCount.
		DomHelper.writeAttr(element, "MateForkID", meta.getMateForkID(), -1);
		DomHelper.writeAttr(element, "JoinCount", meta.getJoinCount(), 0);
	}
}
