/*
 * Overlays the combo box attributes an extending form sets onto a MetaComboBoxProperties. Each
 * string attribute is assigned on every call with a null fallback; each int or boolean attribute,
 * Cache included, is assigned only when the element has it, so an omitted one keeps the value
 * already on meta.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaComboBoxProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaComboBoxExtPropertiesAction extends DomPropertiesAction<MetaComboBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaComboBoxProperties meta, int runType) {
		// For example, an extending element without Editable leaves isEditable as the base form
		// set it.
		if (element.hasAttribute("Editable")) {
			meta.setEditable(DomHelper.readAttr(element, "Editable", false));
		}
		meta.setItemsDependency(DomHelper.readAttr(element, "ItemsDependency", (String) null));
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", (String) null));
		meta.setGlobalItems(DomHelper.readAttr(element, "GlobalItems", (String) null));
		if (element.hasAttribute("IntegerValue")) {
			meta.setIntegerValue(DomHelper.readAttr(element, "IntegerValue", false));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("Style")) {
			meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		}
		if (element.hasAttribute("EditType")) {
			meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		}
		if (element.hasAttribute("ColumnCount")) {
			// Fallbacks inside a guard, such as 3 here, true for Cache and -1 for PromptSize,
			// never describe an omitted attribute, because the guard skips the read entirely in
			// that case.
			meta.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		}
		meta.setPopAnim(DomHelper.readAttr(element, "PopAnim", (String) null));
		if (element.hasAttribute("Cache")) {
			// Unlike the check list box, Cache here is guarded and read as a primitive boolean, so
			// a missing Cache leaves meta unchanged instead of setting null.
			meta.setCache(DomHelper.readAttr(element, "Cache", true));
		}
		if (element.hasAttribute("PromptSize")) {
			meta.setPromptSize(DomHelper.readAttr(element, "PromptSize", -1));
		}
		if (element.hasAttribute("TextShowType")) {
			meta.setTextShowType(DomHelper.readAttr(element, "TextShowType", 0));
		}
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaComboBoxProperties meta, int runType) {

	}
}
