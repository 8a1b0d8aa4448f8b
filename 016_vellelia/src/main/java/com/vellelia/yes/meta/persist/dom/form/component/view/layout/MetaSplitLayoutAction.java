package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SplitLayout element.
 */
public class MetaSplitLayoutAction extends BaseDomAction<MetaSplitLayout> {

	@Override
	public void load(Document document, Element element, MetaSplitLayout meta, int runType) {
		meta.setOrientation(DomHelper.readAttr(element, "Orientation", 0));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setPadding(DomHelper.readAttr(element, "Padding", ""));
		meta.setTopPadding(DomHelper.readAttr(element, "TopPadding", ""));
		meta.setRightPadding(DomHelper.readAttr(element, "RightPadding", ""));
		meta.setBottomPadding(DomHelper.readAttr(element, "BottomPadding", ""));
		meta.setLeftPadding(DomHelper.readAttr(element, "LeftPadding", ""));
		meta.setMargin(DomHelper.readAttr(element, "Margin", ""));
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setRightMargin(DomHelper.readAttr(element, "RightMargin", ""));
		meta.setBottomMargin(DomHelper.readAttr(element, "BottomMargin", ""));
		meta.setLeftMargin(DomHelper.readAttr(element, "LeftMargin", ""));
		meta.setBorderColor(DomHelper.readAttr(element, "BorderColor", ""));
		meta.setBorderRadius(DomHelper.readAttr(element, "BorderRadius", ""));
		meta.setBorderWidth(DomHelper.readAttr(element, "BorderWidth", ""));
		meta.setBorderStyle(DomHelper.readAttr(element, "BorderStyle", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSplitLayout meta, int runType) {
		DomHelper.writeAttr(element, "Orientation", meta.getOrientation(), 0);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Padding", meta.getPadding(), "");
		DomHelper.writeAttr(element, "TopPadding", meta.getTopPadding(), "");
		DomHelper.writeAttr(element, "RightPadding", meta.getRightPadding(), "");
		DomHelper.writeAttr(element, "BottomPadding", meta.getBottomPadding(), "");
		DomHelper.writeAttr(element, "LeftPadding", meta.getLeftPadding(), "");
		DomHelper.writeAttr(element, "Margin", meta.getMargin(), "");
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "RightMargin", meta.getRightMargin(), "");
		DomHelper.writeAttr(element, "BottomMargin", meta.getBottomMargin(), "");
		DomHelper.writeAttr(element, "LeftMargin", meta.getLeftMargin(), "");
		DomHelper.writeAttr(element, "BorderColor", meta.getBorderColor(), "");
		DomHelper.writeAttr(element, "BorderRadius", meta.getBorderRadius(), "");
		DomHelper.writeAttr(element, "BorderWidth", meta.getBorderWidth(), "");
		DomHelper.writeAttr(element, "BorderStyle", meta.getBorderStyle(), "");
	}
}
