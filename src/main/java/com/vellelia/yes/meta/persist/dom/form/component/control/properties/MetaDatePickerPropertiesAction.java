/*
 * Reads and writes the date picker's format pattern, date-only flag, prompt text and edit type as
 * attributes of one element, with matching defaults in loadImpl and saveImpl.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDatePickerPropertiesAction extends DomPropertiesAction<MetaDatePickerProperties> {
	
	@Override
	public void loadImpl(Document doc, Element ele, MetaDatePickerProperties metaObj, int version) {
		// The attribute is named Format but fills dateFormat. Its default is a date-and-time
		// pattern, and saveImpl keeps it identical.
		metaObj.setDateFormat(DomHelper.readAttr(ele, "Format", "yyyy-MM-dd HH:mm:ss"));
		metaObj.setOnlyDate(DomHelper.readAttr(ele, "OnlyDate", false));
		metaObj.setPromptText(DomHelper.readAttr(ele, "PromptText", ""));
		// EditType defaults to "Dialog" here, unlike the date range picker, which uses "Pop".
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(ele, "EditType", "Dialog")));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaDatePickerProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Format", metaObj.getDateFormat(), "yyyy-MM-dd HH:mm:ss");
		DomHelper.writeAttr(ele, "OnlyDate", metaObj.isOnlyDate(), false);
		DomHelper.writeAttr(ele, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(ele, "EditType", SelectEditType.format(metaObj.getEditType()), "Dialog");
	}
}
