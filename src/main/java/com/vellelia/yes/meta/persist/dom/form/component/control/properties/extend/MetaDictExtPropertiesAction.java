/*
 * Maps a dictionary control's extension element onto MetaDictProperties in a single pass. Each
 * boolean or integer attribute is set only when present, so values already on meta survive. Each
 * string attribute is assigned on every call with a null fallback, so an absent one replaces what
 * was there. DisableKeyboard goes through readBool with a null fallback, which gives it a third,
 * unset state.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaDictProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaDictExtPropertiesAction extends DomPropertiesAction<MetaDictProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaDictProperties meta, int runType) {
		// Read without a guard: if ItemKey is missing, the setter receives null and wipes any key
		// set before this call.
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", (String) null));
		if (element.hasAttribute("Dynamic")) {
			meta.setDynamic(DomHelper.readAttr(element, "Dynamic", false));
		}
		if (element.hasAttribute("CompDict")) {
			meta.setCompDict(DomHelper.readAttr(element, "CompDict", false));
		}
		if (element.hasAttribute("AllowMultiSelection")) {
			meta.setAllowMultiSelection(DomHelper.readAttr(element, "AllowMultiSelection", false));
		}
		meta.setRoot(DomHelper.readAttr(element, "Root", (String) null));
		meta.setRefKey(DomHelper.readAttr(element, "RefKey", (String) null));
		if (element.hasAttribute("Independent")) {
			meta.setIndependent(DomHelper.readAttr(element, "Independent", false));
		}
		if (element.hasAttribute("StateMask")) {
			meta.setStateMask(DomHelper.readAttr(element, "StateMask", 0));
		}
		meta.setItemKeySource(DomHelper.readAttr(element, "ItemKeySource", (String) null));
		if (element.hasAttribute("IgnoreRights")) {
			meta.setIgnoreRights(DomHelper.readAttr(element, "IgnoreRights", false));
		}
		if (element.hasAttribute("Editable")) {
			// Because of the guard, the fallback true is not applied to a missing Editable; the
			// existing flag stays as it is rather than being forced to true.
			meta.setEditable(DomHelper.readAttr(element, "Editable", true));
		}
		if (element.hasAttribute("EditType")) {
			meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		}
		if (element.hasAttribute("LoadType")) {
			meta.setLoadType(DomHelper.readAttr(element, "LoadType", 0));
		}
		meta.setFormulaText(DomHelper.readAttr(element, "FormulaText", (String) null));
		meta.setTextField(DomHelper.readAttr(element, "TextField", (String) null));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("PromptData")) {
			meta.setPromptData(DomHelper.readAttr(element, "PromptData", false));
		}
		// Unlike the guarded flags, this is read as a nullable Boolean. A missing DisableKeyboard
		// sets null instead of leaving the old value.
		meta.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", null));
		if (element.hasAttribute("QueryMatchType")) {
			meta.setQueryMatchType(DomHelper.readAttr(element, "QueryMatchType", 0));
		}
		meta.setBrowserFormKey(DomHelper.readAttr(element, "BrowserFormKey", (String) null));
		if (element.hasAttribute("EditValue")) {
			meta.setEditValue(DomHelper.readAttr(element, "EditValue", false));
		}
		if (element.hasAttribute("ItemKeySourceType")) {
			meta.setItemKeySourceType(DomHelper.readAttr(element, "ItemKeySourceType", 0));
		}
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", (String) null));
	}

	/**
	 * No attribute is written here, so a save through this action leaves the element as it was.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaDictProperties meta, int runType) {

	}
}
