/*
 * Moves a text button's editing settings between a DOM element and MetaTextButtonProperties:
 * maximum length, letter case, prompt, invalid characters, trimming, focus behaviour, mask, icons
 * and embedded text. loadImpl reads each attribute with a default, and saveImpl writes it back
 * with the same default. Letter case is converted by static helpers on MetaTextEditor, which the
 * text editor's action uses as well.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTextButtonPropertiesAction extends DomPropertiesAction<MetaTextButtonProperties> {
	
	public MetaTextButtonPropertiesAction() {
		super();
	}

	@Override
	public void loadImpl(Document doc, Element root, MetaTextButtonProperties properties, int options) {
		// MaxLength defaults to 255, so an element without it reads as 255.
		properties.setMaxLength(DomHelper.readAttr(root, "MaxLength", 255));
		// The Case attribute is text that defaults to None and is parsed by
		// MetaTextEditor.parseCaseType; saveImpl writes it back with getCaseTypeStr.
		properties.setCaseType(MetaTextEditor.parseCaseType(DomHelper.readAttr(root, "Case", "None")));
		properties.setPromptText(DomHelper.readAttr(root, "PromptText", ""));
		properties.setInvalidChars(DomHelper.readAttr(root, "InvalidChars", ""));
		properties.setTrim(DomHelper.readAttr(root, "Trim", false));
		properties.setSelectOnFocus(DomHelper.readAttr(root, "SelectOnFocus", true));
		properties.setMask(DomHelper.readAttr(root, "Mask", ""));
		properties.setIcon(DomHelper.readAttr(root, "Icon", ""));
		properties.setPreIcon(DomHelper.readAttr(root, "PreIcon", ""));
			
		properties.setEmbedText(DomHelper.readAttr(root, "EmbedText", ""));
		properties.setHoldFocus(DomHelper.readAttr(root, "HoldFocus", false));
		// UseFormulaModel is read through readBool with a false default, unlike the other flags
		// here, which use readAttr.
		properties.setUseFormulaModel(DomHelper.readBool(root, "UseFormulaModel", false));
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaTextButtonProperties properties, int options) {
		// The maximum length is unboxed with intValue and written with the same default of 255
		// that loading uses.
		DomHelper.writeAttr(root, "MaxLength", properties.getMaxLength().intValue(), 255);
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
		DomHelper.writeAttr(root, "UseFormulaModel", properties.getUseFormulaModel(), false);
	}
}
