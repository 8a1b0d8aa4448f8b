/*
 * Reads and writes the settings of a filter value object as attributes of one DOM element. Type,
 * DataType and CondSign are parsed from text on load, and formatted or converted with toString on
 * save. The other attributes are copied as text. Each save call passes the fallback load uses for
 * that attribute, such as "Formula" for Type and "=" for CondSign.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.FilterValueType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFilterValueAction extends BaseDomAction<MetaFilterValue> {
	public void load(Document document, Element element, MetaFilterValue metaFilterValue, int runType) {
		metaFilterValue.setType(FilterValueType.parse(DomHelper.readAttr(element, "Type", "Formula")));
		metaFilterValue.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		metaFilterValue.setRefValue(DomHelper.readAttr(element, "RefValue", ""));
		metaFilterValue.setParaValue(DomHelper.readAttr(element, "ParaValue", ""));
		// DataType falls back to empty text, and that empty text is what DataType.parse receives.
		metaFilterValue.setDataType(DataType.parse(DomHelper.readAttr(element, "DataType", "")));
		// The attribute is named CondSign, while the property is set through setSign. save reads
		// it back with getSign.
		metaFilterValue.setSign(CondSign.parse(DomHelper.readAttr(element, "CondSign", "=")));
	}

	public void save(Document document, Element element, MetaFilterValue metaFilterValue, int runType) {
		DomHelper.writeAttr(element, "Type", FilterValueType.format(metaFilterValue.getType()), "Formula");
		DomHelper.writeAttr(element, "FieldKey", metaFilterValue.getFieldKey(), "");
		DomHelper.writeAttr(element, "RefValue", metaFilterValue.getRefValueKey(), "");
		DomHelper.writeAttr(element, "ParaValue", metaFilterValue.getParaValue(), "");
		DomHelper.writeAttr(element, "DataType", DataType.toString(metaFilterValue.getDataType()), "");
		DomHelper.writeAttr(element, "CondSign", CondSign.toString(metaFilterValue.getSign()), "=");
	}
}
