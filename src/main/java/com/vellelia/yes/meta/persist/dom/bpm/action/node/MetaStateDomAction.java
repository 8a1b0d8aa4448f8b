/*
 * Reads the attributes of a State element into a MetaState and writes them back. The node
 * attributes from MetaNodeAction come first, then five strings (Status, CreateTrigger,
 * FinishTrigger, FieldKey, FieldValue) and one UseStateTask boolean, in the same order in load and
 * save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a State element.
 */
public class MetaStateDomAction extends MetaNodeAction<MetaState> {

	@Override
	public void load(Document document, Element element, MetaState meta, int runType) {
		super.load(document, element, meta, runType);
		// All five string attributes default to the empty string.
		meta.setStatus(DomHelper.readAttr(element, "Status", ""));
		meta.setCreateTrigger(DomHelper.readAttr(element, "CreateTrigger", ""));
		meta.setFinishTrigger(DomHelper.readAttr(element, "FinishTrigger", ""));
		// FieldKey and FieldValue are read as two separate strings, and nothing here ties one to
		// the other.
		meta.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		meta.setFieldValue(DomHelper.readAttr(element, "FieldValue", ""));
		// UseStateTask is the only boolean here, and it defaults to false.
		meta.setUseStateTask(DomHelper.readAttr(element, "UseStateTask", false));
	}

	@Override
	public void save(Document document, Element element, MetaState meta, int runType) {
		super.save(document, element, meta, runType);
		// Each write below pairs with a read in load, so adding an attribute means adding it in
		// both places.
		DomHelper.writeAttr(element, "Status", meta.getStatus(), "");
		DomHelper.writeAttr(element, "CreateTrigger", meta.getCreateTrigger(), "");
		DomHelper.writeAttr(element, "FinishTrigger", meta.getFinishTrigger(), "");
		DomHelper.writeAttr(element, "FieldKey", meta.getFieldKey(), "");
		DomHelper.writeAttr(element, "FieldValue", meta.getFieldValue(), "");
		DomHelper.writeAttr(element, "UseStateTask", meta.isUseStateTask(), false);
	}
}
