/*
 * Copies the combo box's settings between one element's attributes and its properties object. It
 * covers the same attributes as the check list box, plus Editable and IntegerValue. loadImpl reads
 * each attribute and parses SourceType, Style and EditType into enums, and saveImpl formats those
 * enums back to text. Each attribute has one default that both methods share.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComboBoxPropertiesAction extends DomPropertiesAction<MetaComboBoxProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaComboBoxProperties metaObj, int version) {
		// Editable and IntegerValue are the two flags this control adds over the check list box.
		// Both default to false in load and in save.
		metaObj.setEditable(DomHelper.readAttr(ele, "Editable", false));
		metaObj.setItemsDependency(DomHelper.readAttr(ele, "ItemsDependency", ""));
		// Enum attributes pass through parse here and through format in saveImpl. The defaults
		// "Items", "Pop" and "Dialog" must stay identical on both sides.
		metaObj.setSourceType(ComboBoxSourceType.parse(DomHelper.readAttr(ele, "SourceType", "Items")));
		metaObj.setGroupKey(DomHelper.readAttr(ele, "GroupKey", ""));
		metaObj.setGlobalItems(DomHelper.readAttr(ele, "GlobalItems", ""));
		metaObj.setIntegerValue(DomHelper.readAttr(ele, "IntegerValue", false));
		metaObj.setPromptText(DomHelper.readAttr(ele, "PromptText", ""));
		metaObj.setStyle(SelectStyle.parse(DomHelper.readAttr(ele, "Style", "Pop")));
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(ele, "EditType", "Dialog")));
		metaObj.setColumnCount(DomHelper.readAttr(ele, "ColumnCount", 3));
		metaObj.setPopAnim(DomHelper.readAttr(ele, "PopAnim", ""));
		metaObj.setCache(DomHelper.readAttr(ele, "Cache", true));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaComboBoxProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Editable", metaObj.isEditable(), false);
		DomHelper.writeAttr(ele, "ItemsDependency", metaObj.getItemsDependency(), "");
		DomHelper.writeAttr(ele, "SourceType", ComboBoxSourceType.format(metaObj.getSourceType()), "Items");
		DomHelper.writeAttr(ele, "GroupKey", metaObj.getGroupKey(), "");
		DomHelper.writeAttr(ele, "GlobalItems",  metaObj.getGlobalItems(), "");
		DomHelper.writeAttr(ele, "IntegerValue", metaObj.isIntegerValue(), false);
		DomHelper.writeAttr(ele, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(ele, "Style",  SelectStyle.format(metaObj.getStyle()), "Pop");
		DomHelper.writeAttr(ele, "EditType",  SelectEditType.format(metaObj.getEditType()), "Dialog");
		// ColumnCount keeps the default of 3 that loadImpl uses.
		DomHelper.writeAttr(ele, "ColumnCount", metaObj.getColumnCount(), 3);
		DomHelper.writeAttr(ele, "PopAnim", metaObj.getPopAnim(), "");
		// Cache uses true as its default, the same as in loadImpl.
		DomHelper.writeAttr(ele, "Cache", metaObj.getCache(), true);
	}
}
