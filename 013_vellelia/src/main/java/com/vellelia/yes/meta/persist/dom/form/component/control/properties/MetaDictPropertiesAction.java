/*
 * Maps the attributes of a dictionary control's XML element onto a MetaDictProperties object and
 * back. loadImpl reads each attribute with a fallback and uses the parse methods to turn
 * enumerated ones such as StateMask, LoadType and QueryMatchType from text into values. saveImpl
 * writes the same attributes and turns those values back into text with toString or format. Each
 * save call passes the same default that its load counterpart uses, so a property left at its
 * default reads back the same after a round trip.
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

	public MetaDictPropertiesAction() {
	}

	@Override
	public void loadImpl(Document doc, Element node, MetaDictProperties meta, int runmode) {
		meta.setItemKey(DomHelper.readAttr(node, "ItemKey", ""));
		meta.setDynamic(DomHelper.readAttr(node, "IsDynamic", false));
		meta.setCompDict(DomHelper.readAttr(node, "IsCompDict", false));
		meta.setAllowMultiSelection(DomHelper.readAttr(node, "AllowMultiSelection", false));
		meta.setRoot(DomHelper.readAttr(node, "Root", ""));
		meta.setRefKey(DomHelper.readAttr(node, "RefKey", null));
		meta.setIndependent(DomHelper.readAttr(node, "Independent", false));

		// StateMask is held in XML as text and parsed into the form the setter takes, and saveImpl
		// turns it back with DictStateMask.toString, so a new mask name must be handled by both
		// calls.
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
		// DisableKeyboard is read as a nullable Boolean with a null fallback, which keeps three
		// states: absent, true and false.
		meta.setDisableKeyboard(DomHelper.readBool(node, "DisableKeyboard", null));
		meta.setQueryMatchType(
				DictQueryMatchType.parse(DomHelper.readAttr(node, "QueryMatchType", "Full")));
		meta.setBrowserFormKey(DomHelper.readAttr(node, "BrowserFormKey", null));
		meta.setEditValue(DomHelper.readAttr(node, "EditValue", false));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaDictProperties meta, int runmode) {
		DomHelper.writeAttr(node, "IsDynamic", meta.isDynamic(), false);
		DomHelper.writeAttr(node, "IsCompDict", meta.isCompDict(), false);
		DomHelper.writeAttr(node, "AllowMultiSelection", meta.isAllowMultiSelection(), false);
		DomHelper.writeAttr(node, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(node, "Root", meta.getRoot(), "");
		DomHelper.writeAttr(node, "RefKey", meta.getRefKey(), null);
		DomHelper.writeAttr(node, "Independent", meta.isIndependent(), false);
		DomHelper.writeAttr(node, "StateMask", DictStateMask.toString(meta.getStateMask()),
				"Enable");
		DomHelper.writeAttr(node, "ItemKeySourceType",
				DictItemKeySourceType.format(meta.getItemKeySourceType()), "DataObject");
		DomHelper.writeAttr(node, "ItemKeySource", meta.getItemKeySource(), "");
		DomHelper.writeAttr(node, "IgnoreRights", meta.isIgnoreRights(), false);
		DomHelper.writeAttr(node, "Editable", meta.isEditable(), true);
		DomHelper.writeAttr(node, "EditType", SelectEditType.format(meta.getEditType()),
				"Sideslip");
		DomHelper.writeAttr(node, "LoadType", DictLoadType.format(meta.getLoadType()), "R2L");
		DomHelper.writeAttr(node, "FormulaText", meta.getFormulaText(), "");
		DomHelper.writeAttr(node, "TextField", meta.getTextField(), "");
		DomHelper.writeAttr(node, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(node, "BrowserFormKey", meta.getBrowserFormKey(), null);
		DomHelper.writeAttr(node, "EditValue", meta.isEditValue(), false);
		DomHelper.writeAttr(node, "PromptData", meta.isPromptData(), false);

		// Only an explicit true or false is written, and a null keeps the attribute off the
		// element; this check is also what stops toString being called on null.
		if(meta.isDisableKeyboard()!=null){
			DomHelper.writeAttr(node, "DisableKeyboard", meta.isDisableKeyboard().toString(), "");
		}
		DomHelper.writeAttr(node, "QueryMatchType", DictQueryMatchType.format(meta.getQueryMatchType()), "Full");
	}
}
