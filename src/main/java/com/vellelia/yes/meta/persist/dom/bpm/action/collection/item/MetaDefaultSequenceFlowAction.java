/*
 * Maps a DefaultSequenceFlow element to and from a MetaDefaultSequenceFlow; it carries the same
 * condition, state, target, key, ID and caption attributes as a plain sequence flow, plus a
 * DefaultFlow flag.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.transition.MetaDefaultSequenceFlow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DefaultSequenceFlow element.
 */
public class MetaDefaultSequenceFlowAction extends BaseDomAction<MetaDefaultSequenceFlow> {

	@Override
	public void load(Document document, Element element, MetaDefaultSequenceFlow meta, int runType) {
		// DefaultFlow uses readBool with a default of true, unlike the false defaults elsewhere;
		// save passes Boolean.valueOf(true) so both sides agree.
		meta.setDefaultFlow(DomHelper.readBool(element, "DefaultFlow", Boolean.valueOf(true)));
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		// State defaults to -1 while ID below defaults to 0; save uses the same two defaults, so
		// each must change in both methods.
		meta.setState(DomHelper.readAttr(element, "State", -1));
		meta.setTargetNodeKey(DomHelper.readAttr(element, "TargetNodeKey", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setID(DomHelper.readAttr(element, "ID", 0));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDefaultSequenceFlow meta, int runType) {
		DomHelper.writeAttr(element, "DefaultFlow", meta.isDefaultFlow(), Boolean.valueOf(true));
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "State", meta.getState(), -1);
		DomHelper.writeAttr(element, "TargetNodeKey", meta.getTargetNodeKey(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ID", meta.getID(), 0);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
