/*
 * Reads number editor settings from one element onto MetaNumberEditorProperties. Numeric and
 * boolean attributes are guarded, so missing ones keep meta's current values. Strings are assigned
 * on each call with a null fallback. RoundingMode and Format are text converted through their
 * parse methods. SelectOnFocus is read twice from the same attribute, once for the general flag
 * and once at the end for the mobile flag.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.def.FormatStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaNumberEditorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaNumberEditorExtPropertiesAction extends DomPropertiesAction<MetaNumberEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaNumberEditorProperties meta, int runType) {
		if (element.hasAttribute("Precision")) {
			// Behind the guard, the fallbacks 16 for Precision and 2 for Scale are not used for a
			// missing attribute, so meta keeps its previous precision and scale.
			meta.setPrecision(DomHelper.readAttr(element, "Precision", 16));
		}
		if (element.hasAttribute("Scale")) {
			meta.setScale(DomHelper.readAttr(element, "Scale", 2));
		}
		if (element.hasAttribute("UseGroupingSeparator")) {
			meta.setUseGroupingSeparator(DomHelper.readAttr(element, "UseGroupingSeparator", true));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", true));
		}
		// The empty fallback makes a missing RoundingMode and a blank one both skip
		// RoundingMode.parse.
		String sRoundingMode = DomHelper.readAttr(element, "RoundingMode", "");
		if (!sRoundingMode.isEmpty()) {
			meta.setRoundingMode(RoundingMode.parse(sRoundingMode));
		}
		meta.setZeroString(DomHelper.readAttr(element, "ZeroString", (String) null));
		meta.setNegtiveForeColor(DomHelper.readAttr(element, "NegtiveForeColor", (String) null));
		if (element.hasAttribute("IntegerValue")) {
			meta.setIntegerValue(DomHelper.readAttr(element, "IntegerValue", false));
		}
		if (element.hasAttribute("ShowZero")) {
			meta.setShowZero(DomHelper.readAttr(element, "ShowZero", false));
		}
		if (element.hasAttribute("Format")) {
			// Unlike RoundingMode, Format is guarded by hasAttribute rather than an emptiness
			// check. A present but empty Format therefore still reaches FormatStyle.parse, as an
			// empty string.
			meta.setFormatStyle(FormatStyle.parse(DomHelper.readAttr(element, "Format", "")));
		}
		if (element.hasAttribute("ImeOptions")) {
			meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", 0));
		}
		if (element.hasAttribute("StripTrailingZeros")) {
			meta.setStripTrailingZeros(DomHelper.readAttr(element, "StripTrailingZeros", false));
		}
		// Read as a nullable Boolean, so a missing DisableKeyboard sets null instead of keeping
		// the earlier value.
		meta.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", null));
		meta.setSuffix(DomHelper.readAttr(element, "Suffix", (String) null));
		meta.setPrefix(DomHelper.readAttr(element, "Prefix", (String) null));
		meta.setFormulaText(DomHelper.readAttr(element, "FormulaText", (String) null));
		if (element.hasAttribute("AllowNull")) {
			meta.setAllowNull(DomHelper.readAttr(element, "AllowNull", false));
		}
		// The mobile flag has no attribute of its own: it follows SelectOnFocus when that is given.
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setMobileSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaNumberEditorProperties meta, int runType) {

	}
}
