/*
 * Maps a QueryParameter element's DataType and Formula attributes to and from a
 * MetaQueryParameter.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a QueryParameter element.
 */
public class MetaQueryParameterAction extends BaseDomAction<MetaQueryParameter> {

	@Override
	public void load(Document document, Element element, MetaQueryParameter meta, int runType) {
		String sDataType = DomHelper.readAttr(element, "DataType", "");
		// DataType.parse is called only when the text read is non-empty; otherwise the meta
		// object's existing data type is left as it was.
		if (!sDataType.isEmpty()) {
			meta.setDataType(DataType.parse(sDataType));
		}
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
	}

	@Override
	public void save(Document document, Element element, MetaQueryParameter meta, int runType) {
		// Save turns the type back into text with DataType.toString and passes an empty-string
		// default.
		DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
	}
}
