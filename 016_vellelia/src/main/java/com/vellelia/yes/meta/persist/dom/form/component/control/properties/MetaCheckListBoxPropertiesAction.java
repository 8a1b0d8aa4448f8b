/*
 * Copies the check list box's item source, display and caching settings between one element's
 * attributes and its properties object. loadImpl parses the text attributes for source type, style
 * and edit type into their enum types, and saveImpl formats them back to text. For that reason the
 * default strings in the two methods must name the same value. Every attribute passes one shared
 * default on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCheckListBoxPropertiesAction extends DomPropertiesAction<MetaCheckListBoxProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaCheckListBoxProperties metaObj, int version) {
		metaObj.setItemsDependency(DomHelper.readAttr(ele, "ItemsDependency", ""));
		// SourceType defaults to "Items", and saveImpl passes the same string as its default, so
		// edit both together.
		metaObj.setSourceType(ComboBoxSourceType.parse(DomHelper.readAttr(ele, "SourceType", "Items")));
		metaObj.setGroupKey(DomHelper.readAttr(ele, "GroupKey", ""));
		metaObj.setGlobalItems(DomHelper.readAttr(ele, "GlobalItems", ""));
		metaObj.setPromptText(DomHelper.readAttr(ele, "PromptText", ""));
		metaObj.setStyle(SelectStyle.parse(DomHelper.readAttr(ele, "Style", "Pop")));
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(ele, "EditType", "Dialog")));
		// The ColumnCount default of 3 and the Cache default of true below mirror saveImpl.
		// Changing only one side would make load and save disagree about a missing attribute.
		metaObj.setColumnCount(DomHelper.readAttr(ele, "ColumnCount", 3));
		metaObj.setPopAnim(DomHelper.readAttr(ele, "PopAnim", ""));
		metaObj.setCache(DomHelper.readAttr(ele, "Cache", true));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaCheckListBoxProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "ItemsDependency",  metaObj.getItemsDependency(), "");
		DomHelper.writeAttr(ele, "SourceType",  ComboBoxSourceType.format(metaObj.getSourceType()), "Items");
		DomHelper.writeAttr(ele, "GroupKey", metaObj.getGroupKey(), "");
		DomHelper.writeAttr(ele, "GlobalItems",  metaObj.getGlobalItems(), "");
		DomHelper.writeAttr(ele, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(ele, "Style",  SelectStyle.format(metaObj.getStyle()), "Pop");
		DomHelper.writeAttr(ele, "EditType",  SelectEditType.format(metaObj.getEditType()), "Dialog");
		DomHelper.writeAttr(ele, "ColumnCount", metaObj.getColumnCount(), 3);
		DomHelper.writeAttr(ele, "PopAnim", metaObj.getPopAnim(), "");
		DomHelper.writeAttr(ele, "Cache", metaObj.getCache(), true);
	}
}
