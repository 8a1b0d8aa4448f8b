/*
 * Maps a MetaNumberEditorProperties object to and from attributes on one DOM element. loadImpl
 * reads ten named attributes into setters, each with a fallback value. saveImpl writes the same
 * ten values back from the getters under the same attribute names.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNumberEditPropertiesAction extends DomPropertiesAction<MetaNumberEditorProperties> {

	@Override
	public void loadImpl(Document doc, Element node, MetaNumberEditorProperties metaObj, int runType) {
		// The fallbacks in this method are 16, 2, true, "", true, HALF_UP, "", "", false and
		// false. They match, attribute by attribute, the defaults passed in saveImpl, so a change
		// to one default needs the same change to its partner.
		metaObj.setPrecision(DomHelper.readAttr(node, "Precision", 16));
		metaObj.setScale(DomHelper.readAttr(node, "Scale", 2));
		metaObj.setUseGroupingSeparator(DomHelper.readAttr(node, "UseGroupingSeparator", true));
		metaObj.setPromptText(DomHelper.readAttr(node, "PromptText", ""));
		metaObj.setSelectOnFocus(DomHelper.readAttr(node, "SelectOnFocus", true));
		// The rounding mode is stored as text. RoundingMode.parse turns it into a value here, and
		// RoundingMode.toString turns it back on save. A missing attribute is parsed from the text
		// HALF_UP.
		metaObj.setRoundingMode(RoundingMode.parse(DomHelper.readAttr(node, "RoundingMode", "HALF_UP")));
		metaObj.setZeroString(DomHelper.readAttr(node, "ZeroString", ""));
		metaObj.setNegtiveForeColor(DomHelper.readAttr(node, "NegtiveForeColor", ""));
		metaObj.setIntegerValue(DomHelper.readAttr(node, "IntegerValue", false));
		metaObj.setShowZero(DomHelper.readAttr(node, "ShowZero", false));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaNumberEditorProperties metaObj, int runType) {
		// Each write passes the same default as the matching read in loadImpl, so attribute names
		// and defaults stay in step between the two methods.
		DomHelper.writeAttr(node, "Precision", metaObj.getPrecision(), 16);
		DomHelper.writeAttr(node, "Scale", metaObj.getScale(), 2);
		DomHelper.writeAttr(node, "UseGroupingSeparator", metaObj.isUseGroupingSeparator(), true);
		DomHelper.writeAttr(node, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(node, "SelectOnFocus", metaObj.isSelectOnFocus(), true);
		DomHelper.writeAttr(node, "RoundingMode", RoundingMode.toString(metaObj.getRoundingMode()), "HALF_UP");
		DomHelper.writeAttr(node, "ZeroString", metaObj.getZeroString(), "");
		DomHelper.writeAttr(node, "NegtiveForeColor", metaObj.getNegtiveForeColor(), "");
		DomHelper.writeAttr(node, "IntegerValue", metaObj.isIntegerValue(), false);
		DomHelper.writeAttr(node, "ShowZero", metaObj.isShowZero(), false);
	}

}
