/*
 * Fills a text area's length limit, character filter, case, embedded text, icons, prompt and focus
 * behaviour from an extending form's element. Primitive reads sit behind hasAttribute, so their
 * setters are skipped when the attribute is absent. The string attributes and EmbedTextSize are
 * set on every load with a null default. Case becomes a CaseType only when it is non-empty.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.CaseType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTextAreaProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaTextAreaExtPropertiesAction extends DomPropertiesAction<MetaTextAreaProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {
		if (element.hasAttribute("MaxLength")) {
			meta.setMaxLength(DomHelper.readAttr(element, "MaxLength", 0));
		}
		meta.setInvalidChars(DomHelper.readAttr(element, "InvalidChars", (String) null));
		// The empty default lets one isEmpty test cover both a missing Case and Case="". In either
		// case setCaseType is not called, and CaseType.parse never receives an empty string.
		String sCaseType = DomHelper.readAttr(element, "Case", "");
		if (!sCaseType.isEmpty()) {
			meta.setCaseType(CaseType.parse(sCaseType));
		}
		meta.setEmbedTextColor(DomHelper.readAttr(element, "EmbedTextColor", (String) null));
		meta.setEmbedText(DomHelper.readAttr(element, "EmbedText", (String) null));
		// Unlike the guarded MaxLength above, EmbedTextSize uses readInt with a null default, so
		// its setter runs on every load.
		meta.setEmbedTextSize(DomHelper.readInt(element, "EmbedTextSize", null));
		if (element.hasAttribute("HoldFocus")) {
			meta.setHoldFocus(DomHelper.readAttr(element, "HoldFocus", false));
		}
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		if (element.hasAttribute("ImeOptions")) {
			meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", 0));
		}
		meta.setPreIcon(DomHelper.readAttr(element, "PreIcon", (String) null));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("SelectOnFocus")) {
			meta.setSelectOnFocus(DomHelper.readAttr(element, "SelectOnFocus", false));
		}
		if (element.hasAttribute("Trim")) {
			meta.setTrim(DomHelper.readAttr(element, "Trim", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {

	}
}
