/*
 * Maps a grid designer property's key, caption, data type, item key and editor type between an
 * element and a MetaGridDesignerProp.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a GridDesignerProp element.
 */
public class MetaGridDesignerPropAction extends BaseDomAction<MetaGridDesignerProp> {

	@Override
	public void load(Document document, Element element, MetaGridDesignerProp meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// DataType is read as text defaulting to DataType.STR_STRING and parsed into a data type
		// value. Save converts it back with DataType.toString and uses that same constant as its
		// default.
		meta.setDataType(DataType.parse(DomHelper.readAttr(element, "DataType", DataType.STR_STRING)));
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		// EditorType is kept as a free string and is not parsed.
		meta.setEditorType(DomHelper.readAttr(element, "EditorType", ""));
	}

	@Override
	public void save(Document document, Element element, MetaGridDesignerProp meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), DataType.STR_STRING);
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "EditorType", meta.getEditorType(), "");
	}
}
