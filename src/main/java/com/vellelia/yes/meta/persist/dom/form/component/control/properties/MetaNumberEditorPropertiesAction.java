/*
 * Maps a number editor's DOM element attributes to and from MetaNumberEditorProperties. loadImpl
 * reads each attribute or falls back to a fixed default, and saveImpl writes the same attributes
 * back with the same defaults. Rounding mode, format style and IME options are stored as text and
 * converted through their own parse and toString or format helpers.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.common.def.FormatStyle;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNumberEditorPropertiesAction extends DomPropertiesAction<MetaNumberEditorProperties> {

	public MetaNumberEditorPropertiesAction() {
		super();
	}

	@Override
	public void loadImpl(Document doc, Element root, MetaNumberEditorProperties properties, int options) {
		// Precision defaults to 16 and scale to 2, so an element with neither attribute yields
		// precision 16 and scale 2.
		properties.setPrecision(DomHelper.readAttr(root, "Precision", 16));
		properties.setScale(DomHelper.readAttr(root, "Scale", 2));
		properties.setIntegerValue(DomHelper.readAttr(root, "IntegerValue", false));
		properties.setUseGroupingSeparator(DomHelper.readAttr(root, "UseGroupingSeparator", true));
		properties.setPromptText(DomHelper.readAttr(root, "PromptText", ""));
		properties.setSelectOnFocus(DomHelper.readAttr(root, "SelectOnFocus", true));
		properties.setRoundingMode(RoundingMode.parse(DomHelper.readAttr(root, "RoundingMode", "HALF_UP")));
		properties.setZeroString(DomHelper.readAttr(root, "ZeroString", ""));		
		properties.setNegtiveForeColor(DomHelper.readAttr(root, "NegtiveForeColor", ""));
		properties.setShowZero(DomHelper.readAttr(root, "ShowZero", false));
		// The Format attribute feeds the format style, not a plain string; when it is absent, an
		// empty string is passed to FormatStyle.parse.
		properties.setFormatStyle(FormatStyle.parse(DomHelper.readAttr(root, "Format", "")));
		properties.setImeOptions(EditorImeOptions.parse(DomHelper.readAttr(root, "ImeOptions", "")));
		properties.setStripTrailingZeros(DomHelper.readAttr(root, "StripTrailingZeros", false));
		// readBool with a null default gives this setting three states: when the attribute is
		// absent the value is null rather than false, and saveImpl relies on that.
		properties.setDisableKeyboard(DomHelper.readBool(root, "DisableKeyboard", null));
		properties.setSuffix(DomHelper.readAttr(root, "Suffix", ""));
		properties.setPrefix(DomHelper.readAttr(root, "Prefix", ""));
		properties.setFormulaText(DomHelper.readAttr(root, "FormulaText", ""));
		properties.setAllowNull(DomHelper.readAttr(root, "AllowNull", false));
		// The mobile select-on-focus flag has no attribute of its own and takes its value from
		// SelectOnFocus only when that attribute is present. For example, SelectOnFocus="false"
		// sets both flags false, while an absent attribute leaves the desktop flag at its default
		// true and does not touch the mobile flag.
		if (root.hasAttribute("SelectOnFocus")){
			properties.setMobileSelectOnFocus(Boolean.parseBoolean(root.getAttribute("SelectOnFocus")));
		}
		
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaNumberEditorProperties properties, int options) {
		// Each default here matches the one loadImpl reads with, so change both together;
		// precision and scale are unboxed with intValue before writing.
		DomHelper.writeAttr(root, "Precision", properties.getPrecision().intValue(), 16);
		DomHelper.writeAttr(root, "Scale", properties.getScale().intValue(), 2);
		DomHelper.writeAttr(root, "IntegerValue", properties.integerValue(), false);
		DomHelper.writeAttr(root, "UseGroupingSeparator", properties.isUseGroupingSeparator(), true);
		DomHelper.writeAttr(root, "PromptText", properties.getPromptText(), "");
		DomHelper.writeAttr(root, "SelectOnFocus", properties.isSelectOnFocus(), true);
		DomHelper.writeAttr(root, "RoundingMode", RoundingMode.toString(properties.getRoundingMode()), "HALF_UP");
		DomHelper.writeAttr(root, "ZeroString", properties.getZeroString(), "");
		DomHelper.writeAttr(root, "NegtiveForeColor", properties.getNegtiveForeColor(), "");
		DomHelper.writeAttr(root, "ShowZero", properties.isShowZero(), false);
		DomHelper.writeAttr(root, "Format", FormatStyle.format(properties.getFormatStyle()), "");
		DomHelper.writeAttr(root, "ImeOptions", EditorImeOptions.toString(properties.getImeOptions()), "");
		DomHelper.writeAttr(root, "StripTrailingZeros", properties.getStripTrailingZeros(), false);
		DomHelper.writeAttr(root, "Suffix", properties.getSuffix(), "");
		DomHelper.writeAttr(root, "Prefix", properties.getPrefix(), "");
		DomHelper.writeAttr(root, "FormulaText", properties.getFormulaText(), "");
		DomHelper.writeAttr(root, "AllowNull", properties.getAllowNull(), false);
		// The keyboard setting is written, as the text true or false, only when it is not null, so
		// a null read from an absent attribute is not turned into an explicit value.
		if (properties.isDisableKeyboard() != null)
			DomHelper.writeAttr(root, "DisableKeyboard", properties.isDisableKeyboard().toString(), "");
	}
}
