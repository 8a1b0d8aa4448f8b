/*
 * Copies thirteen text area settings between the control's element and MetaTextAreaProperties.
 * Most pass straight through with a fallback; only the Case attribute goes through CaseType,
 * parsed from text on load and turned back into text on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaTextAreaProperties attributes on the control's own element.
 */
public class MetaTextAreaPropertiesAction extends DomPropertiesAction<MetaTextAreaProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {
		meta.setMaxLength(DomHelper.readAttr(element, "MaxLength", 0));
		meta.setInvalidChars(DomHelper.readAttr(element, "InvalidChars", ""));
		// Case is read as text first, so that an absent or empty value can be caught before
		// parsing.
		String sCaseType = DomHelper.readAttr(element, "Case", "");
		// Only a non-empty Case is parsed; for "" setCaseType is not called, and meta keeps
		// whatever case type it already held.
		if (!sCaseType.isEmpty()) {
			meta.setCaseType(CaseType.parse(sCaseType));
		}
		meta.setEmbedTextColor(DomHelper.readAttr(element, "EmbedTextColor", ""));
		meta.setEmbedText(DomHelper.readAttr(element, "EmbedText", ""));
		// EmbedTextSize goes through readInt with a boxed fallback of 0, unlike MaxLength and
		// ImeOptions, which use readAttr with an int.
		meta.setEmbedTextSize(DomHelper.readInt(element, "EmbedTextSize", Integer.valueOf(0)));
		meta.setHoldFocus(DomHelper.readAttr(element, "HoldFocus", false));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", 0));
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", ""));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", false));
		meta.setTrim(DomHelper.readAttr(element, "Trim", false));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {
		DomHelper.writeAttr(element, "MaxLength", meta.getMaxLength(), 0);
		DomHelper.writeAttr(element, "InvalidChars", meta.getInvalidChars(), "");
		// CaseType.toString turns the case type back into the text that load hands to
		// CaseType.parse; its result is paired with the fallback "".
		DomHelper.writeAttr(element, "Case", CaseType.toString(meta.getCaseType()), "");
		DomHelper.writeAttr(element, "EmbedTextColor", meta.getEmbedTextColor(), "");
		DomHelper.writeAttr(element, "EmbedText", meta.getEmbedText(), "");
		DomHelper.writeAttr(element, "EmbedTextSize", meta.getEmbedTextSize(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "HoldFocus", meta.isHoldFocus(), false);
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "ImeOptions", meta.getImeOptions(), 0);
		DomHelper.writeAttr(element, "PreIcon", meta.getPreIcon(), "");
		DomHelper.writeAttr(element, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(element, "SelectOnFocus", meta.isSelectOnFocus(), false);
		DomHelper.writeAttr(element, "Trim", meta.isTrim(), false);
	}
}
