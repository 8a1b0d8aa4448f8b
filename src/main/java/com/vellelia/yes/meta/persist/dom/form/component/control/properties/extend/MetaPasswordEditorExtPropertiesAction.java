/*
 * Loads a password editor's attributes from one element using four kinds of reads. SafeInput,
 * ShowSwitchIcon and EmbedTextSize use nullable readBool and readInt calls, so absence yields
 * null. Guarded primitive reads leave fields untouched when absent, and unguarded string reads set
 * null when absent. Spacing and Case are parsed through DefSize.parse and CaseType.parse only when
 * their text is non-empty.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaPasswordEditorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaPasswordEditorExtPropertiesAction extends DomPropertiesAction<MetaPasswordEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaPasswordEditorProperties meta, int runType) {
		meta.setSafeInput(DomHelper.readBool(element, "SafeInput", null));
		meta.setShowSwitchIcon(DomHelper.readBool(element, "ShowSwitchIcon", null));
		if (element.hasAttribute("Style")) {
			meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		}
		if (element.hasAttribute("ShowPlainText")) {
			meta.setShowPlainText(DomHelper.readAttr(element, "ShowPlainText", false));
		}
		// The empty fallback lets a missing or blank Spacing skip DefSize.parse and keep the
		// current spacing. Case below follows the same rule.
		String sSpacing = DomHelper.readAttr(element, "Spacing", "");
		if (!sSpacing.isEmpty()) {
			meta.setSpacing(DefSize.parse(sSpacing));
		}
		// The attribute is named Case, while the field it fills is the case type.
		String sCaseType = DomHelper.readAttr(element, "Case", "");
		if (!sCaseType.isEmpty()) {
			meta.setCaseType(CaseType.parse(sCaseType));
		}
		meta.setEmbedTextColor(DomHelper.readAttr(element, "EmbedTextColor", (String) null));
		meta.setEmbedText(DomHelper.readAttr(element, "EmbedText", (String) null));
		// readInt with a null fallback yields an Integer, so a missing EmbedTextSize is stored as
		// null rather than as 0.
		meta.setEmbedTextSize(DomHelper.readInt(element, "EmbedTextSize", null));
		if (element.hasAttribute("HoldFocus")) {
			meta.setHoldFocus(DomHelper.readAttr(element, "HoldFocus", false));
		}
		if (element.hasAttribute("ImeOptions")) {
			meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", 0));
		}
		meta.setInvalidChars(DomHelper.readAttr(element, "InvalidChars", (String) null));
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", (String) null));
		if (element.hasAttribute("MaxLength")) {
			// Behind the guard, the fallback 0 is not applied to an absent MaxLength, so the old
			// limit stays.
			meta.setMaxLength(DomHelper.readAttr(element, "MaxLength", 0));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", false));
		}
		if (element.hasAttribute("Trim")) {
			meta.setTrim(DomHelper.readAttr(element, "Trim", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaPasswordEditorProperties meta, int runType) {

	}
}
