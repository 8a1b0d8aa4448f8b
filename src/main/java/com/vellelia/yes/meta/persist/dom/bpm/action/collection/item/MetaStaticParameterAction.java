/*
 * Maps a StaticParameter element's FieldKey, DataType and Formula attributes to and from a
 * MetaStaticParameter.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StaticParameter element.
 */
public class MetaStaticParameterAction extends BaseDomAction<MetaStaticParameter> {

	@Override
	public void load(Document document, Element element, MetaStaticParameter meta, int runType) {
		meta.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		// DataType.parse runs for non-empty text only, so an empty value keeps whatever data type
		// the meta object already holds.
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		// Formula is stored as a raw string.
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStaticParameter meta, int runType) {
		DomHelper.writeAttr(element, "FieldKey", meta.getFieldKey(), "");
		// Save converts the type to text with DataType.toString and writes it between FieldKey and
		// Formula, matching load's order.
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
	}
}
