/*
 * Maps a navigation list row's colours, font size and paddings between an element and a
 * MetaNavigationListRow. Every attribute except FontSize is a string with an empty default, and
 * load and save list them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NavigationListRow element.
 */
public class MetaNavigationListRowAction extends BaseDomAction<MetaNavigationListRow> {

	@Override
	public void load(Document document, Element element, MetaNavigationListRow meta, int runType) {
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		// FontSize goes through the int overload of readAttr with 0 as its default, and save also
		// writes against 0, so both sides share that default.
		meta.setFontSize(DomHelper.readAttr(element, "FontSize", 0));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", ""));
		// Padding and the four side paddings are kept as separate strings; load neither splits
		// Padding into the sides nor combines the sides into Padding.
		meta.setPadding(DomHelper.readAttr(element, "Padding", ""));
		meta.setLeftPadding(DomHelper.readAttr(element, "LeftPadding", ""));
		meta.setRightPadding(DomHelper.readAttr(element, "RightPadding", ""));
		meta.setTopPadding(DomHelper.readAttr(element, "TopPadding", ""));
		meta.setBottomPadding(DomHelper.readAttr(element, "BottomPadding", ""));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationListRow meta, int runType) {
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "FontSize", meta.getFontSize(), 0);
		DomHelper.writeAttr(element, "HighlightColor", meta.getHighlightColor(), "");
		DomHelper.writeAttr(element, "Padding", meta.getPadding(), "");
		DomHelper.writeAttr(element, "LeftPadding", meta.getLeftPadding(), "");
		DomHelper.writeAttr(element, "RightPadding", meta.getRightPadding(), "");
		DomHelper.writeAttr(element, "TopPadding", meta.getTopPadding(), "");
		DomHelper.writeAttr(element, "BottomPadding", meta.getBottomPadding(), "");
	}
}
