/*
 * Copies a MetaFormat's colours and alignments to and from the attributes of a DOM element. On
 * load it parses the alignment strings with HAlignment and VAlignment, and on save it turns them
 * back into strings.
 */
package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFormatAction extends BaseDomAction<MetaFormat> {

	@Override
	public void load(Document doc, Element ele, MetaFormat meta, int version) {
		meta.setForeColor(DomHelper.readAttr(ele, "ForeColor", ""));
		meta.setBackColor(DomHelper.readAttr(ele, "BackColor", ""));
		// The HighlightColor attribute feeds the highlight back colour property, so the attribute
		// and property names differ; keep both sides in step when renaming either.
		meta.setHighlightBackColor(DomHelper.readAttr(ele, "HighlightColor", ""));
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(ele, "HAlign", "")));
		// VAlign falls back to "Center" while HAlign falls back to an empty string, and save
		// passes the same two defaults.
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(ele, "VAlign", "Center")));
	}

	@Override
	public void save(Document doc, Element ele, MetaFormat meta, int version) {
		DomHelper.writeAttr(ele, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(ele, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(ele, "HighlightColor", meta.getHighlightBackColor(), "");
		DomHelper.writeAttr(ele, "HAlign", HAlignment.toString(meta.getHAlign()), "");
		DomHelper.writeAttr(ele, "VAlign", VAlignment.toString(meta.getVAlign()), "Center");
	}

}
