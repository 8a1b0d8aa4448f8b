/*
 * Converts a text editor's settings between a DOM element and MetaTextEditorProperties. These
 * cover length limits, case, prompt and mask, icons, embedded text with its size and colour, IME
 * options, prefix and suffix, and keyboard and focus behaviour. loadImpl reads each attribute with
 * a default, and saveImpl writes them back with the same defaults, with two exceptions: keyboard
 * disabling is written only when set, and the mobile select-on-focus flag is derived from
 * SelectOnFocus on load.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTextEditorPropertiesAction extends DomPropertiesAction<MetaTextEditorProperties> {
	public MetaTextEditorPropertiesAction() {
		super();
	}

	@Override
	public void loadImpl(Document doc, Element root, MetaTextEditorProperties properties, int options) {
		properties.setMaxLength(DomHelper.readAttr(root, "MaxLength", 255));
		properties.setShowWordLimit(DomHelper.readBool(root, "ShowWordLimit", false));
		properties.setCaseType(MetaTextEditor.parseCaseType(DomHelper.readAttr(root, "Case", "None")));
		properties.setPromptText(DomHelper.readAttr(root, "PromptText", ""));
		properties.setInvalidChars(DomHelper.readAttr(root, "InvalidChars", ""));
		properties.setTrim(DomHelper.readAttr(root, "Trim", false));
		properties.setMask(DomHelper.readAttr(root, "Mask", ""));
		properties.setIcon(DomHelper.readAttr(root, "Icon", ""));
		properties.setPreIcon(DomHelper.readAttr(root, "PreIcon", ""));
		properties.setEmbedText(DomHelper.readAttr(root, "EmbedText", ""));
		properties.setHoldFocus(DomHelper.readAttr(root, "HoldFocus", false));
		// EmbedTextSize defaults to -1 when absent; saveImpl writes it with the same -1 default.
		properties.setEmbedTextSize(DomHelper.readAttr(root, "EmbedTextSize", -1));
		properties.setEmbedTextColor(DomHelper.readAttr(root, "EmbedTextColor", ""));
		properties.setImeOptions(EditorImeOptions.parse(DomHelper.readAttr(root, "ImeOptions", "")));
		properties.setSelectOnFocus(DomHelper.readAttr(root, "SelectOnFocus", true));
		// A null default leaves this flag unset when the attribute is absent, so saveImpl can tell
		// an unset value from false.
		properties.setDisableKeyboard(DomHelper.readBool(root, "DisableKeyboard", null));
		properties.setSuffix(DomHelper.readAttr(root, "Suffix", ""));
		properties.setPrefix(DomHelper.readAttr(root, "Prefix", ""));
		
		// Only an explicit SelectOnFocus attribute reaches the mobile flag. For example,
		// SelectOnFocus="true" sets both flags true; with no attribute, the desktop flag defaults
		// to true and the mobile flag is not touched.
		if (root.hasAttribute("SelectOnFocus")){
			properties.setMobileSelectOnFocus(Boolean.parseBoolean(root.getAttribute("SelectOnFocus")));
		}
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaTextEditorProperties properties, int options) {
		DomHelper.writeAttr(root, "MaxLength", properties.getMaxLength().intValue(), 255);
		DomHelper.writeAttr(root, "ShowWordLimit", properties.isShowWordLimit(), false);
		DomHelper.writeAttr(root, "Case", MetaTextEditor.getCaseTypeStr(properties.getCaseType()), "None");
		DomHelper.writeAttr(root, "PromptText", properties.getPromptText(), "");
		DomHelper.writeAttr(root, "InvalidChars", properties.getInvalidChars(), "");
		DomHelper.writeAttr(root, "Trim", properties.isTrim(), false);
		DomHelper.writeAttr(root, "SelectOnFocus", properties.isSelectOnFocus(), true);
		DomHelper.writeAttr(root, "Mask", properties.getMask(), "");
		DomHelper.writeAttr(root, "Icon", properties.getIcon(), "");
		DomHelper.writeAttr(root, "PreIcon", properties.getPreIcon(), "");
		DomHelper.writeAttr(root, "EmbedText", properties.getEmbedText(), "");
		DomHelper.writeAttr(root, "HoldFocus", properties.isHoldFocus(), false);
		DomHelper.writeAttr(root, "EmbedTextSize", properties.getEmbedTextSize().intValue(), -1);
		DomHelper.writeAttr(root, "EmbedTextColor", properties.getEmbedTextColor(), "");
		DomHelper.writeAttr(root, "ImeOptions", EditorImeOptions.toString(properties.getImeOptions()), "");
		DomHelper.writeAttr(root, "Suffix", properties.getSuffix(), "");
		DomHelper.writeAttr(root, "Prefix", properties.getPrefix(), "");
		// The keyboard flag is written as the text of the Boolean, and only when it is not null.
		if (properties.isDisableKeyboard() != null)
			DomHelper.writeAttr(root, "DisableKeyboard", properties.isDisableKeyboard().toString(), "");
		
	}
}
