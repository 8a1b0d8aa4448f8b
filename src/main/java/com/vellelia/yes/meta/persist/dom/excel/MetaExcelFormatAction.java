/*
 * Moves a format element's DataType, FormatString, ItemKey and FieldKeys attributes between the
 * element and a MetaExcelFormat. DataType is stored as text in the element and converted with
 * DataType.parse on load and DataType.toString on save. The other three are plain strings with ""
 * as the default.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Format element.
 */
public class MetaExcelFormatAction extends BaseDomAction<MetaExcelFormat> {

	@Override
	public void load(Document document, Element element, MetaExcelFormat meta, int runType) {
		// DataType is read as text first, and the empty check skips DataType.parse when the
		// attribute is absent or empty. In that case setDataType is not called and the meta keeps
		// its current data type.
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		meta.setFormatString(DomHelper.readAttr(element, "FormatString", ""));
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		// FieldKeys is stored as one unsplit string.
		meta.setFieldKeys(DomHelper.readAttr(element, "FieldKeys", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExcelFormat meta, int runType) {
		// The data type is turned back to text with DataType.toString before writing, with "" as
		// the default.
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "FormatString", meta.getFormatString(), "");
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "FieldKeys", meta.getFieldKeys(), "");
	}
}
