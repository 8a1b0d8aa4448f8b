/*
 * Reads and writes the date range picker's format, link style, time bounds, prompt text, date-only
 * flag and edit type as attributes of one element. loadImpl and saveImpl list the attributes in
 * the same order and pass the same default for each.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDateRangePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDateRangePickerPropertiesAction extends DomPropertiesAction<MetaDateRangePickerProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaDateRangePickerProperties metaObj, int version) {
		metaObj.setDateFormat(DomHelper.readAttr(ele, "Format", "yyyy-MM-dd HH:mm:ss"));
		metaObj.setLinkStyle(DomHelper.readAttr(ele, "LinkStyle", ""));
		// MinTime and MaxTime are kept as strings with fixed default bounds, and nothing here
		// parses or compares them.
		metaObj.setMinTime(DomHelper.readAttr(ele, "MinTime", "1900-01-01"));
		metaObj.setMaxTime(DomHelper.readAttr(ele, "MaxTime", "2099-12-31"));
		metaObj.setPromptText(DomHelper.readAttr(ele, "PromptText", ""));
		metaObj.setOnlyDate(DomHelper.readAttr(ele, "OnlyDate", false));
		// EditType defaults to "Pop" here, not "Dialog" as in the single date picker, and saveImpl
		// uses "Pop" too.
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(ele, "EditType", "Pop")));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaDateRangePickerProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Format", metaObj.getDateFormat(), "yyyy-MM-dd HH:mm:ss");
		DomHelper.writeAttr(ele, "LinkStyle", metaObj.getLinkStyle(), "");
		DomHelper.writeAttr(ele, "MinTime", metaObj.getMinTime(), "1900-01-01");
		DomHelper.writeAttr(ele, "MaxTime", metaObj.getMaxTime(), "2099-12-31");
		DomHelper.writeAttr(ele, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(ele, "OnlyDate", metaObj.isOnlyDate(), false);
		DomHelper.writeAttr(ele, "EditType", SelectEditType.format(metaObj.getEditType()), "Pop");
	}
}
