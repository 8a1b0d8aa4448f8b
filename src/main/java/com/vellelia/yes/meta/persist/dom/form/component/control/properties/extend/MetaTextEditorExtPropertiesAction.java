/*
 * Copies a text editor's input limits, character filter, case, focus behaviour, icons, embedded
 * text, keyboard flag, prefix and suffix from an extending form's element. EmbedTextSize,
 * ImeOptions, Trim, SelectOnFocus and HoldFocus are primitive reads behind hasAttribute, so absent
 * ones leave their setters uncalled. MaxLength, ShowWordLimit and DisableKeyboard go through
 * readInt or readBool with null defaults and are set on every load, as are the string attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTextEditorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaTextEditorExtPropertiesAction extends DomPropertiesAction<MetaTextEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTextEditorProperties meta, int runType) {
		if (element.hasAttribute("EmbedTextSize")) {
			// The -1 fallback applies only once hasAttribute has confirmed EmbedTextSize, so an
			// absent attribute writes nothing rather than -1.
			meta.setEmbedTextSize(DomHelper.readAttr(element, "EmbedTextSize", -1));
		}
		meta.setEmbedTextColor(DomHelper.readAttr(element, "EmbedTextColor", (String) null));
		if (element.hasAttribute("ImeOptions")) {
			meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", -1));
		}
		meta.setMaxLength(DomHelper.readInt(element, "MaxLength", null));
		meta.setShowWordLimit(DomHelper.readBool(element, "ShowWordLimit", null));
		meta.setInvalidChars(DomHelper.readAttr(element, "InvalidChars", (String) null));
		// CaseType.parse runs only for a non-empty Case, and the empty default makes both a
		// missing attribute and Case="" skip it.
		String sCaseType = DomHelper.readAttr(element, "Case", "");
		if (!sCaseType.isEmpty()) {
			meta.setCaseType(CaseType.parse(sCaseType));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("Trim")) {
			meta.setTrim(DomHelper.readAttr(element, "Trim", false));
		}
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", true));
		}
		// The mobile flag has no attribute of its own: it follows SelectOnFocus when that is given.
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setMobileSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", false));
		}
		meta.setMask(DomHelper.readAttr(element, "Mask", (String) null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", (String) null));
		meta.setEmbedText(DomHelper.readAttr(element, "EmbedText", (String) null));
		if (element.hasAttribute("HoldFocus")) {
			meta.setHoldFocus(DomHelper.readAttr(element, "HoldFocus", false));
		}
		// readBool with a null default makes DisableKeyboard three-valued and always set, unlike
		// the guarded flags above.
		meta.setDisableKeyboard(DomHelper.readBool(element, "DisableKeyboard", null));
		meta.setPrefix(DomHelper.readAttr(element, "Prefix", (String) null));
		meta.setSuffix(DomHelper.readAttr(element, "Suffix", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTextEditorProperties meta, int runType) {

	}
}
