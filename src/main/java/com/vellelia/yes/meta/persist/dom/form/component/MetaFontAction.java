/*
 * Maps a font's name, size, bold flag and italic flag between the attributes of a DOM element and
 * a MetaFont, with load and save using the same attribute names and defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaFont;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFontAction extends BaseDomAction<MetaFont> {

	@Override
	public void load(Document doc, Element ele, MetaFont meta, int version) {
		meta.setName(DomHelper.readAttr(ele, "Name", ""));
		meta.setSize(DomHelper.readAttr(ele, "Size", -1));
		
		// Bold and Italic are read with a null default, so an absent or empty attribute skips the
		// setter and leaves the font's current flag as it was, rather than forcing it to false.
		String isBold = DomHelper.readAttr(ele, "Bold", null);
		if (isBold != null && isBold.length() > 0) {
			meta.setBold(TypeConvertor.toBoolean(isBold));
		}
		String isItalic = DomHelper.readAttr(ele, "Italic", null);
		if (isItalic != null && isItalic.length() > 0) {
			meta.setItalic(TypeConvertor.toBoolean(isItalic));
		}
	}

	@Override
	public void save(Document doc, Element ele, MetaFont meta, int version) {
		DomHelper.writeAttr(ele, "Name", meta.getName(), "");
		DomHelper.writeAttr(ele, "Size", meta.getSize(), -1);
		
		// A null flag writes no attribute at all, which matches load leaving the flag unset when
		// the attribute is missing.
		if (meta.getBold() != null) {
			DomHelper.writeAttr(ele, "Bold", meta.getBold().toString(), null);
		}
		if (meta.getItalic() != null) {
			DomHelper.writeAttr(ele, "Italic", meta.getItalic().toString(), null);
		}
	}

}
