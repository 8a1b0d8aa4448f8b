/*
 * Copies the date picker's properties between attributes of a DOM element and a
 * MetaDatePickerProperties object. loadImpl reads each attribute with a default and passes it to a
 * setter. saveImpl writes each getter's value back using that same literal as the write default,
 * so a changed default must be edited in both methods.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDatePickerPropertiesAction extends DomPropertiesAction<MetaDatePickerProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaDatePickerProperties metaObj, int runtimeType) {
		metaObj.setDateFormat(DomHelper.readAttr(element, "Format", null));
		metaObj.setOnlyDate(DomHelper.readAttr(element, "OnlyDate", false));
		metaObj.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		// EditType is kept in the element as text. SelectEditType.parse converts it on load and
		// SelectEditType.format converts it back on save, and both sides use "Dialog" as the
		// default.
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", "Dialog")));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaDatePickerProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "Format", metaObj.getDateFormat(), null);
		DomHelper.writeAttr(element, "OnlyDate", metaObj.isOnlyDate(), false);
		DomHelper.writeAttr(element, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(element, "EditType", SelectEditType.format(metaObj.getEditType()), "Dialog");
	}

}
