/*
 * Reads and writes a feedback definition's attributes on its XML element, defaulting missing
 * strings to empty and the operator to "Assign".
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.FieldType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaFeedbackAction extends BaseDomAction<ERPMetaFeedback> {
	@Override
	public void load(Document doc, Element domElement, ERPMetaFeedback meta, int version) {
		meta.setDataObjectKey(DomHelper.readAttr(domElement, "DataObjectKey", ""));
		meta.setTableKey(DomHelper.readAttr(domElement, "TableKey", ""));
		meta.setFieldKey(DomHelper.readAttr(domElement, "FieldKey", ""));
		meta.setCondition(DomHelper.readAttr(domElement, "Condition", ""));
		// OpSign is held as a parsed value; save turns it back into text with formatOpSignString
		// under the same "Assign" default.
		meta.setOpSign(FieldType.parseOpSign(DomHelper.readAttr(domElement, "OpSign", "Assign")));
		meta.setFeedFormKey(DomHelper.readAttr(domElement, ERPMetaMapConstants.FIELD_FEEDFORM_KEY, ""));
	}

	/**
	 * Writes the same attribute names and defaults that load reads, so a saved element loads back
	 * to the same values.
	 */
	@Override
	public void save(Document doc, Element domElement, ERPMetaFeedback meta, int version) {
		DomHelper.writeAttr(domElement, "DataObjectKey", meta.getDataObjectKey(), "");
		DomHelper.writeAttr(domElement, ERPMetaMapConstants.FIELD_FEEDFORM_KEY, meta.getFeedFormKey(), "");
		DomHelper.writeAttr(domElement, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(domElement, "FieldKey", meta.getFieldKey(), "");
		DomHelper.writeAttr(domElement, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(domElement, "OpSign", FieldType.formatOpSignString(meta.getOpSign()), "Assign");
		DomHelper.writeAttr(domElement, ERPMetaMapConstants.FIELD_FEEDFORM_KEY, meta.getFeedFormKey(), "");
	}
}
