/*
 * Reads a text button's length limit, character filter, case, mask, icons, embedded text, focus
 * flags and formula-model flag from an extending form's element. MaxLength and UseFormulaModel go
 * through readInt and readBool with null defaults and are always set, as are the strings. Trim,
 * SelectOnFocus and HoldFocus are set only when hasAttribute finds them.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTextButtonProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaTextButtonExtPropertiesAction extends DomPropertiesAction<MetaTextButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTextButtonProperties meta, int runType) {
		meta.setMaxLength(DomHelper.readInt(element, "MaxLength", null));
		meta.setInvalidChars(DomHelper.readAttr(element, "InvalidChars", (String) null));
		// CaseType.parse runs only for a non-empty string, so a missing or empty Case leaves the
		// case type as it was.
		String sCaseType = DomHelper.readAttr(element, "Case", "");
		if (!sCaseType.isEmpty()) {
			meta.setCaseType(CaseType.parse(sCaseType));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("Trim")) {
			meta.setTrim(DomHelper.readAttr(element, "Trim", false));
		}
		if (element.hasAttribute("SelectOnFocus")) {
			// The true fallback differs from the false used for Trim and HoldFocus, but it is
			// reached only after the guard confirms that SelectOnFocus exists.
			meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", true));
		}
		meta.setMask(DomHelper.readAttr(element, "Mask", (String) null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", (String) null));
		meta.setEmbedText(DomHelper.readAttr(element, "EmbedText", (String) null));
		if (element.hasAttribute("HoldFocus")) {
			meta.setHoldFocus(DomHelper.readAttr(element, "HoldFocus", false));
		}
		meta.setUseFormulaModel(DomHelper.readBool(element, "UseFormulaModel", null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTextButtonProperties meta, int runType) {

	}
}
