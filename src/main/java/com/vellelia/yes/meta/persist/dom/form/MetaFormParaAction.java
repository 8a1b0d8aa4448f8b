/*
 * Copies the seven attributes of a FormPara element onto a MetaFormPara and back. Type and
 * DataType go through the integer helpers with a boxed 0, the ShareToMid flag defaults to false,
 * and the rest are strings defaulting to empty. Save lists the same attributes in the same order
 * with matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaFormPara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a FormPara element.
 */
public class MetaFormParaAction extends BaseDomAction<MetaFormPara> {

	@Override
	public void load(Document document, Element element, MetaFormPara meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Type and DataType use readInt with a boxed Integer default rather than readAttr's int
		// overload, and save passes the same boxed 0.
		meta.setType(DomHelper.readInt(element, "Type", Integer.valueOf(0)));
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
		meta.setDataType(DomHelper.readInt(element, "DataType", Integer.valueOf(0)));
		meta.setShareToMid(DomHelper.readAttr(element, "ShareToMid", false));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setDependency(DomHelper.readAttr(element, "Dependency", ""));
	}

	@Override
	public void save(Document document, Element element, MetaFormPara meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
		DomHelper.writeAttr(element, "DataType", meta.getDataType(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "ShareToMid", meta.isShareToMid(), false);
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Dependency", meta.getDependency(), "");
	}
}
