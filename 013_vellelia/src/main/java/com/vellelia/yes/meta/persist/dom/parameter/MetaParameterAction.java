package com.vellelia.yes.meta.persist.dom.parameter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Parameter element.
 */
public class MetaParameterAction extends BaseDomAction<MetaParameter> {

	@Override
	public void load(Document document, Element element, MetaParameter meta, int runType) {
		meta.setTargetTable(DomHelper.readAttr(element, "TargetTable", ""));
		meta.setTargetColumn(DomHelper.readAttr(element, "TargetColumn", ""));
		meta.setSourceType(DomHelper.readAttr(element, "SourceType", 1));
		meta.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaParameter meta, int runType) {
		DomHelper.writeAttr(element, "TargetTable", meta.getTargetTable(), "");
		DomHelper.writeAttr(element, "TargetColumn", meta.getTargetColumn(), "");
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), 1);
		DomHelper.writeAttr(element, "FieldKey", meta.getFieldKey(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
