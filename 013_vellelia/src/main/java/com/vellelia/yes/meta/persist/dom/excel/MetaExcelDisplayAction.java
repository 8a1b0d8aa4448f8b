/*
 * Maps a MetaExcelDisplay to and from one DOM element's attributes: load reads the two alignments,
 * two colors and the wrap flag onto the meta object, and save writes the same five back. Each
 * attribute uses one default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelDisplayAction extends BaseDomAction<MetaExcelDisplay> {
	@Override
	public void load(Document document, Element element, MetaExcelDisplay meta, int runType) {
		// Alignment text goes through HAlignment.parse and VAlignment.parse, and save turns each
		// enum back into text with the matching toString, so the two sides must agree on spellings
		// such as Center.
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "Halign", "Center")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "Valign", "Center")));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		meta.setWrapText(DomHelper.readAttr(element, "WrapText", false));
	}

	@Override
	public void save(Document document, Element element, MetaExcelDisplay meta, int runType) {
		DomHelper.writeAttr(element, "Halign", HAlignment.toString(meta.getHAlign()), "Center");
		DomHelper.writeAttr(element, "Valign", VAlignment.toString(meta.getVAlign()), "Center");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "WrapText", meta.isWrapText(), false);
	}
}
