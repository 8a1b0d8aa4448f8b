/*
 * Maps a MetaParameter to and from the attributes of one XML element. Load reads all eight
 * attributes. Save writes them back with the same defaults, except that DataType is written only
 * in one case.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.ParameterSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaParameterAction extends BaseDomAction<MetaParameter> {

	@Override
	public void load(Document document, Element element, MetaParameter object, int version) {

		object.setFormula(DomHelper.readAttr(element, "Formula", ""));
		// SourceType defaults to Formula on both load and save.
		object.setSourceType(ParameterSourceType.parse(DomHelper.readAttr(element, "SourceType", "Formula")));
		object.setTargetColumn(DomHelper.readAttr(element, "TargetColumn", ""));
		object.setTargetTable(DomHelper.readAttr(element, "TargetTable", ""));
		// DataType is parsed from text here; see save for when that attribute is present at all.
		object.setDataType(DataType.parse(DomHelper.readAttr(element, "DataType", "")));
		object.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		object.setValue(DomHelper.readAttr(element, "Value", ""));
		object.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaParameter object, int version) {

		DomHelper.writeAttr(element, "Formula", object.getFormula(), "");
		DomHelper.writeAttr(element, "SourceType", ParameterSourceType.format(object.getSourceType()), "Formula");
		DomHelper.writeAttr(element, "TargetColumn", object.getTargetColumn(), "");
		DomHelper.writeAttr(element, "TargetTable", object.getTargetTable(), "");
		// DataType is written only when TargetColumn is null or empty. For example, a TargetColumn
		// of "Amount" leaves DataType out of the element, so a later load passes the default "" to
		// DataType.parse instead of the saved value.
		if (object.getTargetColumn()==null || object.getTargetColumn().length()==0) {
			DomHelper.writeAttr(element, "DataType", DataType.toString(object.getDataType()), "");
		}
		DomHelper.writeAttr(element, "FieldKey", object.getFieldKey(), "");
		DomHelper.writeAttr(element, "Value", object.getValue(), "");
		DomHelper.writeAttr(element, "Description", object.getDescription(), "");
	}

}
