/*
 * Moves a dictionary pane's properties between a DOM element's attributes and a
 * MetaDictPaneProperties object. loadImpl reads every attribute with a default and hands it to a
 * setter. saveImpl writes each field back, passing the same literal as its default argument, so
 * any changed default has to be edited in both methods. Enumerated settings such as state mask,
 * item key source type, edit type, show type, load type and query match type go through their
 * parse helpers on load. On save they go through the matching format or toString helpers. The two
 * methods name each attribute, so their read and write orders need not match.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.common.def.DictLoadType;
import com.vellelia.yigo.common.def.DictPaneShowType;
import com.vellelia.yigo.common.def.DictQueryMatchType;
import com.vellelia.yigo.common.def.DictStateMask;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictPaneProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDictPanePropertiesAction extends DomPropertiesAction<MetaDictPaneProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaDictPaneProperties metaObj, int runtimeType) {
		metaObj.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		metaObj.setDynamic(DomHelper.readAttr(element, "IsDynamic", false));
		metaObj.setCompDict(DomHelper.readAttr(element, "IsCompDict", false));
		metaObj.setAllowMultiSelection(DomHelper.readAttr(element, "AllowMultiSelection", false));
		metaObj.setRoot(DomHelper.readAttr(element, "Root", ""));
		metaObj.setRefKey(DomHelper.readAttr(element, "RefKey", null));
		metaObj.setIndependent(DomHelper.readAttr(element, "Independent", false));
		// StateMask is read as text with "Enable" as its default. saveImpl converts it back with
		// DictStateMask.toString rather than a format method, against the same "Enable" literal.
		metaObj.setStateMask(DictStateMask.parse(DomHelper.readAttr(element, "StateMask", "Enable")));
		metaObj.setItemKeySourceType(DictItemKeySourceType.parse(DomHelper.readAttr(element, "ItemKeySourceType", "DataObject")));
		metaObj.setItemKeySource(DomHelper.readAttr(element, "ItemKeySource", ""));
		metaObj.setIgnoreRights(DomHelper.readAttr(element, "IgnoreRights", false));
		metaObj.setEditable(DomHelper.readAttr(element, "Editable", true));
		// The edit-type default here is "Sideslip", unlike the "Dialog" used by the date picker,
		// check list box and combo box actions. saveImpl repeats "Sideslip", so both places change
		// together.
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", "Sideslip")));
		metaObj.setShowType(DictPaneShowType.parse(DomHelper.readAttr(element, "ShowType", "Tree")));
		metaObj.setLoadType(DictLoadType.parse(DomHelper.readAttr(element, "LoadType", "R2L")));
		metaObj.setFormulaText(DomHelper.readAttr(element, "FormulaText", ""));
		metaObj.setTextField(DomHelper.readAttr(element, "TextField", ""));
		metaObj.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		metaObj.setPromptData(DomHelper.readAttr(element, "PromptData", false));
		// DisableKeyboard is read through readBool with a null default rather than a primitive
		// false. The property can therefore hold true, false or null, and saveImpl handles null
		// separately.
		metaObj.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", null));
		metaObj.setQueryMatchType(DictQueryMatchType.parse(DomHelper.readAttr(element, "QueryMatchType", "Full")));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaDictPaneProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "IsDynamic", metaObj.isDynamic(), false);
		DomHelper.writeAttr(element, "IsCompDict", metaObj.isCompDict(), false);
		DomHelper.writeAttr(element, "AllowMultiSelection", metaObj.isAllowMultiSelection(), false);
		DomHelper.writeAttr(element, "ItemKey", metaObj.getItemKey(), "");
		DomHelper.writeAttr(element, "Root", metaObj.getRoot(), "");
		// RefKey uses null rather than an empty string as its default on both the read and the
		// write side, like the date picker's Format.
		DomHelper.writeAttr(element, "RefKey", metaObj.getRefKey(), null);
		DomHelper.writeAttr(element, "Independent", metaObj.isIndependent(), false);
		DomHelper.writeAttr(element, "StateMask", DictStateMask.toString(metaObj.getStateMask()), "Enable");
		DomHelper.writeAttr(element, "ItemKeySourceType", DictItemKeySourceType.format(metaObj.getItemKeySourceType()), "DataObject");
		DomHelper.writeAttr(element, "ItemKeySource", metaObj.getItemKeySource(), "");
		DomHelper.writeAttr(element, "IgnoreRights", metaObj.isIgnoreRights(), false);
		// Editable is the one attribute read through readAttr with a boolean default of true
		// instead of false, and saveImpl passes true to match.
		DomHelper.writeAttr(element, "Editable", metaObj.isEditable(), true);
		DomHelper.writeAttr(element, "EditType", SelectEditType.format(metaObj.getEditType()), "Sideslip");
		DomHelper.writeAttr(element, "ShowType", DictPaneShowType.format(metaObj.getShowType()), "Tree");
		DomHelper.writeAttr(element, "LoadType", DictLoadType.format(metaObj.getLoadType()), "R2L");
		DomHelper.writeAttr(element, "FormulaText", metaObj.getFormulaText(), "");
		DomHelper.writeAttr(element, "TextField", metaObj.getTextField(), "");
		DomHelper.writeAttr(element, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(element, "PromptData", metaObj.isPromptData(), false);
		// A null DisableKeyboard is not written at all, so the unset state is not turned into an
		// explicit attribute. A set value is written as the string form of the Boolean, "true" or
		// "false", with an empty-string default.
		if (metaObj.isDisableKeyboard() != null) {
			DomHelper.writeAttr(element, "DisableKeyboard", metaObj.isDisableKeyboard().toString(), "");

		}
		DomHelper.writeAttr(element, "QueryMatchType", DictQueryMatchType.format(metaObj.getQueryMatchType()), "Full");
	}

}
