/*
 * Does the same attribute mapping as the dictionary properties action, but for a dictionary search
 * box and into MetaDictSearchBoxProperties. loadImpl reads the item key, selection, state, source,
 * edit, load and query settings, parsing the enumerated ones from text. saveImpl writes them back
 * with the same defaults. It leaves out BrowserFormKey and EditValue, which the plain dictionary
 * action also handles.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.common.def.DictLoadType;
import com.vellelia.yigo.common.def.DictQueryMatchType;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictSearchBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDictSearchBoxPropertiesAction extends DomPropertiesAction<MetaDictSearchBoxProperties> {

	@Override
	public void loadImpl(Document doc, Element node, MetaDictSearchBoxProperties meta, int runmode) {
		meta.setPromptText(DomHelper.readAttr(node, "PromptText", ""));
		meta.setItemKey(DomHelper.readAttr(node, "ItemKey", ""));
		meta.setDynamic(DomHelper.readAttr(node, "IsDynamic", false));
		meta.setCompDict(DomHelper.readAttr(node, "IsCompDict", false));
		meta.setAllowMultiSelection(DomHelper.readAttr(node, "AllowMultiSelection", false));
		meta.setRoot(DomHelper.readAttr(node, "Root", ""));
		// RefKey uses null as its fallback, unlike the other text attributes, so a missing
		// attribute leaves the reference unset rather than empty.
		meta.setRefKey(DomHelper.readAttr(node, "RefKey", null));
		meta.setIndependent(DomHelper.readAttr(node, "Independent", false));

		// StateMask, ItemKeySourceType, EditType, LoadType and QueryMatchType are held as text and
		// converted with each type's parse method. Their fallbacks Enable, DataObject, Sideslip,
		// R2L and Full match the defaults passed in saveImpl.
		meta.setStateMask(DictStateMask.parse(DomHelper.readAttr(node, "StateMask", "Enable")));
		meta.setItemKeySourceType(DictItemKeySourceType
				.parse(DomHelper.readAttr(node, "ItemKeySourceType", "DataObject")));
		meta.setItemKeySource(DomHelper.readAttr(node, "ItemKeySource", ""));
		meta.setIgnoreRights(DomHelper.readAttr(node, "IgnoreRights", false));
		meta.setEditable(DomHelper.readAttr(node, "Editable", true));
		meta.setEditType(SelectEditType.parse(DomHelper.readAttr(node, "EditType", "Sideslip")));

		meta.setLoadType(DictLoadType.parse(DomHelper.readAttr(node, "LoadType", "R2L")));
		meta.setFormulaText(DomHelper.readAttr(node, "FormulaText", ""));
		meta.setTextField(DomHelper.readAttr(node, "TextField", ""));
		meta.setPromptText(DomHelper.readAttr(node, "PromptText", ""));
		meta.setPromptData(DomHelper.readAttr(node, "PromptData", false));
		// A null fallback keeps DisableKeyboard tri-state, so absent stays distinct from false.
		meta.setDisableKeyboard(DomHelper.readBool(node, "DisableKeyboard", null));
		meta.setQueryMatchType(
				DictQueryMatchType.parse(DomHelper.readAttr(node, "QueryMatchType", "Full")));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaDictSearchBoxProperties meta, int runmode) {
		// Each enumerated getter's result is passed through Integer.valueOf before it is formatted
		// back to its text name, and every default matches the fallback used when loading.
		DomHelper.writeAttr(node, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(node, "IsDynamic", meta.isDynamic(), false);
		DomHelper.writeAttr(node, "IsCompDict", meta.isCompDict(), false);
		DomHelper.writeAttr(node, "AllowMultiSelection", meta.isAllowMultiSelection(), false);
		DomHelper.writeAttr(node, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(node, "Root", meta.getRoot(), "");
		DomHelper.writeAttr(node, "RefKey", meta.getRefKey(), null);
		DomHelper.writeAttr(node, "Independent", meta.isIndependent(), false);
		DomHelper.writeAttr(node, "StateMask",
				DictStateMask.toString(Integer.valueOf(meta.getStateMask())), "Enable");
		DomHelper.writeAttr(node, "ItemKeySourceType",
				DictItemKeySourceType.format(Integer.valueOf(meta.getItemKeySourceType())), "DataObject");
		DomHelper.writeAttr(node, "ItemKeySource", meta.getItemKeySource(), "");
		DomHelper.writeAttr(node, "IgnoreRights", meta.isIgnoreRights(), false);
		// Editable defaults to true, the only boolean here whose default is not false, so only a
		// false value differs from the load fallback.
		DomHelper.writeAttr(node, "Editable", Boolean.valueOf(meta.isEditable()), true);
		DomHelper.writeAttr(node, "EditType",
				SelectEditType.format(Integer.valueOf(meta.getEditType())), "Sideslip");
		DomHelper.writeAttr(node, "LoadType",
				DictLoadType.format(Integer.valueOf(meta.getLoadType())), "R2L");
		DomHelper.writeAttr(node, "FormulaText", meta.getFormulaText(), "");
		DomHelper.writeAttr(node, "TextField", meta.getTextField(), "");
		DomHelper.writeAttr(node, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(node, "PromptData", meta.isPromptData(), false);
		// The attribute is written only when a value was set, which keeps a null from reaching
		// toString and leaves the element without DisableKeyboard.
		if(meta.isDisableKeyboard()!=null){
			DomHelper.writeAttr(node, "DisableKeyboard", meta.isDisableKeyboard().toString(), "");
		}
		DomHelper.writeAttr(node, "QueryMatchType", DictQueryMatchType.format(Integer.valueOf(meta.getQueryMatchType())), "Full");
	}
}
