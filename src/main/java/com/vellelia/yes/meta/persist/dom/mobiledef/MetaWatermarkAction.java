/*
 * Reads a Watermark element's Density, Rotate and FormulaText onto a MetaWatermark and writes them
 * back; Rotate is parsed as a float and written only when non-zero.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaWatermark;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Density, Rotate and FormulaText attributes of a Watermark element; its Format
 * child goes through the map.
 */
public class MetaWatermarkAction extends BaseDomAction<MetaWatermark> {

	@Override
	public void load(Document document, Element element, MetaWatermark meta, int runType) {
		meta.setDensity(DomHelper.readAttr(element, MetaConstants.WATERMARK_DENSITY, 0));
		String rotate = DomHelper.readAttr(element, MetaConstants.WATERMARK_ROTATE, "");
		// Rotate is parsed only when non-empty, keeping Float.parseFloat off ""; an absent
		// attribute leaves the current rotation.
		if (!rotate.isEmpty()) {
			meta.setRotate(Float.parseFloat(rotate));
		}
		meta.setFormulaText(DomHelper.readAttr(element, MetaConstants.WATERMARK_FORMULATEXT, ""));
	}

	@Override
	public void save(Document document, Element element, MetaWatermark meta, int runType) {
		DomHelper.writeAttr(element, MetaConstants.WATERMARK_DENSITY, meta.getDensity(), 0);
		// Rotate bypasses DomHelper and uses element.setAttribute directly; a 0 rotation writes
		// nothing, and 45f is written as "45.0", which load reads back as 45f.
		if (meta.getRotate() != 0f) {
			element.setAttribute(MetaConstants.WATERMARK_ROTATE, Float.toString(meta.getRotate()));
		}
		DomHelper.writeAttr(element, MetaConstants.WATERMARK_FORMULATEXT, meta.getFormulaText(), "");
	}
}
