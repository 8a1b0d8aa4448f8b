/*
 * Moves a check list box's properties between DOM attributes and a MetaCheckListBoxProperties
 * object. loadImpl reads each attribute with a default and hands it to a setter, converting source
 * type, style, edit type and text show type with their parse helpers. saveImpl reverses this with
 * the matching format helpers and the same default literals. The attribute set largely mirrors the
 * combo box action's, with the same "Items", "Pop", "Dialog", 3 and true defaults. It lacks the
 * editable, integer-value and prompt-size settings and adds a CSS class.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.ComboBoxTextShowType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCheckListBoxPropertiesAction extends DomPropertiesAction<MetaCheckListBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCheckListBoxProperties metaObj, int runtimeType) {
		metaObj.setItemsDependency(DomHelper.readAttr(element, "ItemsDependency", ""));
		metaObj.setSourceType(ComboBoxSourceType.parse(DomHelper.readAttr(element, "SourceType", "Items")));
		metaObj.setGroupKey(DomHelper.readAttr(element, "GroupKey", ""));
		metaObj.setGlobalItems(DomHelper.readAttr(element, "GlobalItems", ""));
		metaObj.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		metaObj.setStyle(SelectStyle.parse(DomHelper.readAttr(element, "Style", "Pop")));
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", "Dialog")));
		metaObj.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		metaObj.setPopAnim(DomHelper.readAttr(element, "PopAnim", ""));
		// Cache is the one boolean here, and its default is true on both the read and the write
		// side.
		metaObj.setCache(DomHelper.readAttr(element, "Cache", true));
		metaObj.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		// TextShowType is read with an empty-string default that goes straight into
		// ComboBoxTextShowType.parse. saveImpl compares the formatted value against the same empty
		// string.
		metaObj.setTextShowType(ComboBoxTextShowType.parse(DomHelper.readAttr(element, "TextShowType", "")));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCheckListBoxProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "ItemsDependency", metaObj.getItemsDependency(), "");
		DomHelper.writeAttr(element, "SourceType", ComboBoxSourceType.format(metaObj.getSourceType()), "Items");
		DomHelper.writeAttr(element, "GroupKey", metaObj.getGroupKey(), "");
		DomHelper.writeAttr(element, "GlobalItems", metaObj.getGlobalItems(), "");
		DomHelper.writeAttr(element, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(element, "Style", SelectStyle.format(metaObj.getStyle()), "Pop");
		DomHelper.writeAttr(element, "EditType", SelectEditType.format(metaObj.getEditType()), "Dialog");
		DomHelper.writeAttr(element, "ColumnCount", metaObj.getColumnCount(), 3);
		DomHelper.writeAttr(element, "PopAnim", metaObj.getPopAnim(), "");
		DomHelper.writeAttr(element, "Cache", metaObj.getCache(), true);
		DomHelper.writeAttr(element, "CssClass", metaObj.getCssClass(), "");
		// The text show type goes back through ComboBoxTextShowType.format, so parse and format
		// must accept each other's text for the setting to survive a round trip.
		DomHelper.writeAttr(element, "TextShowType", ComboBoxTextShowType.format(metaObj.getTextShowType()), "");
	}

}
