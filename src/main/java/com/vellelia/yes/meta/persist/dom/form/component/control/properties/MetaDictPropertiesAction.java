/*
 * Moves the twenty settings of a dictionary properties object between itself and the attributes of
 * one DOM element. loadImpl reads each attribute with a fallback, parsing enum-like text through
 * its definition class. saveImpl writes them back through format or toString with matching
 * fallbacks. MetaDynamicDictPropertiesAction builds on this class and changes only the loading
 * step.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.common.def.DictLoadType;
import com.vellelia.yigo.common.def.DictQueryMatchType;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDictPropertiesAction extends DomPropertiesAction<MetaDictProperties> {
	/**
	 * Every property is read straight from its own attribute. Enum-like ones are parsed from text
	 * that defaults to values such as "DataObject", "Sideslip" or "Full".
	 */
	public void loadImpl(Document document, Element element, MetaDictProperties propIntf, int runType) {
		propIntf.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		propIntf.setDynamic(DomHelper.readAttr(element, "IsDynamic", false));
		propIntf.setCompDict(DomHelper.readAttr(element, "IsCompDict", false));
		propIntf.setAllowMultiSelection(DomHelper.readAttr(element, "AllowMultiSelection", false));
		propIntf.setRoot(DomHelper.readAttr(element, "Root", ""));
		// The cast picks the String overload of readAttr. RefKey is the one string whose fallback
		// is null rather than empty text.
		propIntf.setRefKey(DomHelper.readAttr(element, "RefKey", (String) null));
		propIntf.setIndependent(DomHelper.readAttr(element, "Independent", false));
		propIntf.setStateMask(DictStateMask.parse(DomHelper.readAttr(element, "StateMask", "Enable")));
		propIntf.setItemKeySourceType(DictItemKeySourceType
				.parse(DomHelper.readAttr(element, "ItemKeySourceType", "DataObject")));
		propIntf.setItemKeySource(DomHelper.readAttr(element, "ItemKeySource", ""));
		propIntf.setIgnoreRights(DomHelper.readAttr(element, "IgnoreRights", false));
		// Editable is the only flag whose fallback is true; every other boolean read here falls
		// back to false.
		propIntf.setEditable(DomHelper.readAttr(element, "Editable", true));
		propIntf.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", "Sideslip")));
		propIntf.setLoadType(DictLoadType.parse(DomHelper.readAttr(element, "LoadType", "R2L")));
		propIntf.setFormulaText(DomHelper.readAttr(element, "FormulaText", ""));
		propIntf.setTextField(DomHelper.readAttr(element, "TextField", ""));
		propIntf.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		propIntf.setPromptData(DomHelper.readAttr(element, "PromptData", false));
		// A null fallback lets DisableKeyboard stay unset when the attribute gives no value. It is
		// the only property read through readBool.
		propIntf.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", (Boolean) null));
		propIntf.setQueryMatchType(DictQueryMatchType.parse(DomHelper.readAttr(element, "QueryMatchType", "Full")));
	}

	/**
	 * Enum-like values are converted back into text before writing. The last argument of each call
	 * matches the fallback loadImpl uses for that attribute.
	 */
	public void saveImpl(Document document, Element element, MetaDictProperties propIntf, int runType) {
		DomHelper.writeAttr(element, "IsDynamic", propIntf.isDynamic(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "IsCompDict", propIntf.isCompDict(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "AllowMultiSelection", propIntf.isAllowMultiSelection(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "ItemKey", propIntf.getItemKey(), "");
		DomHelper.writeAttr(element, "Root", propIntf.getRoot(), "");
		DomHelper.writeAttr(element, "RefKey", propIntf.getRefKey(), (String) null);
		DomHelper.writeAttr(element, "Independent", propIntf.isIndependent(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "StateMask", DictStateMask.toString(propIntf.getStateMask()), "Enable");
		DomHelper.writeAttr(element, "ItemKeySourceType", DictItemKeySourceType.format(propIntf.getItemKeySourceType()),
				"DataObject");
		DomHelper.writeAttr(element, "ItemKeySource", propIntf.getItemKeySource(), "");
		DomHelper.writeAttr(element, "IgnoreRights", propIntf.isIgnoreRights(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "Editable", propIntf.isEditable(), Boolean.valueOf(true));
		DomHelper.writeAttr(element, "EditType", SelectEditType.format(propIntf.getEditType()), "Sideslip");
		DomHelper.writeAttr(element, "LoadType", DictLoadType.format(propIntf.getLoadType()), "R2L");
		DomHelper.writeAttr(element, "FormulaText", propIntf.getFormulaText(), "");
		DomHelper.writeAttr(element, "TextField", propIntf.getTextField(), "");
		DomHelper.writeAttr(element, "PromptText", propIntf.getPromptText(), "");
		DomHelper.writeAttr(element, "PromptData", propIntf.isPromptData(), Boolean.valueOf(false));
		// The guard skips the attribute when the value is null, so toString is never called on it
		// and the value reloads as null.
		if (propIntf.isDisableKeyboard() != null) {
			DomHelper.writeAttr(element, "DisableKeyboard", propIntf.isDisableKeyboard().toString(), "");
		}

		DomHelper.writeAttr(element, "QueryMatchType", DictQueryMatchType.format(propIntf.getQueryMatchType()), "Full");
	}
}
