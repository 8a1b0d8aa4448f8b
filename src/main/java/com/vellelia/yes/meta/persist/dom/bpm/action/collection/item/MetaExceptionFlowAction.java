/*
 * Extends the shared MetaBPMElementAction handling with two exception-flow attributes:
 * TargetNodeKey, which falls back to an empty string, and ExceptionType, which falls back to -1 on
 * both load and save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.bpm.action.MetaBPMElementAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExceptionFlowAction extends MetaBPMElementAction<MetaExceptionFlow> {

	@Override
	public void load(Document doc, Element node, MetaExceptionFlow meta,int runType) {
		// super.load runs first, so the inherited fields are filled before the two exception-flow
		// attributes; save calls super.save in the same position.
		super.load(doc, node, meta, runType);
		meta.setTargetNodeKey(DomHelper.readAttr(node, "TargetNodeKey", ""));
		meta.setExceptionType(DomHelper.readAttr(node, "ExceptionType", -1));
	}

	@Override
	public void save(Document doc, Element node, MetaExceptionFlow meta,int runType) {
		super.save(doc, node, meta, runType);
		DomHelper.writeAttr(node, "TargetNodeKey", meta.getTargetNodeKey(), "");
		DomHelper.writeAttr(node, "ExceptionType", meta.getExceptionType(), -1);
	}

}
