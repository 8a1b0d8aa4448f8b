/*
 * Handles a GateWay element: the node attributes go through MetaNodeAction, and one Condition
 * string is set on the MetaGateWay.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a GateWay element.
 */
public class MetaGateWayAction extends MetaNodeAction<MetaGateWay> {

	@Override
	public void load(Document document, Element element, MetaGateWay meta, int runType) {
		// The inherited attributes are handled first, then Condition.
		super.load(document, element, meta, runType);
		// Condition is read as a string with the empty string as its default, matching save.
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
	}

	@Override
	public void save(Document document, Element element, MetaGateWay meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
	}
}
