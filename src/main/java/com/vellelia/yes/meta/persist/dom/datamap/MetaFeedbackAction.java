/*
 * Copies a feedback entry between its XML element and a MetaFeedback object. load reads five
 * attributes into setters, and save writes the same five back from getters. String keys default to
 * an empty string and the operator sign defaults to Assign, with the same default used on each
 * side.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFeedbackAction extends BaseDomAction<MetaFeedback> {

	@Override
	public void load(Document dom, Element element, MetaFeedback metaObject,int runType) {
		metaObject.setDataObjectKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_DATA_OBJECT_KEY, ""));
		metaObject.setTableKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_TABLE_KEY, ""));
		metaObject.setFieldKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_FIELD_KEY, ""));
		metaObject.setCondition(DomHelper.readAttr(element,
				MetaMapConstants.FEEDBACK_CONDITION, ""));
		// The operator sign is kept as text in the XML and converted by FieldType, so a missing
		// OpSign attribute is parsed from the text Assign, and save formats the sign back to text
		// before writing it.
		metaObject.setOpSign(FieldType.parseOpSign(DomHelper.readAttr(
				element, MetaMapConstants.FIELD_OP_SIGN, "Assign")));
	}

	@Override
	public void save(Document dom, Element element, MetaFeedback metaObject , int runType) {
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_DATA_OBJECT_KEY,
				metaObject.getDataObjectKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_TABLE_KEY,
				metaObject.getTableKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_FIELD_KEY,
				metaObject.getFieldKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FEEDBACK_CONDITION,
				metaObject.getCondition(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_OP_SIGN,
				FieldType.formatOpSignString(metaObject.getOpSign()),
				"Assign");
	}
}
