/*
 * Copies the common box-styling attributes of a component layout between a DOM element and a
 * MetaComponentLayout. These are the key, the overall and per-side padding, the overall and
 * per-side margin, and the border colour, radius, width and style. load and save handle the same
 * fifteen attributes, each with an empty-string default, so a layout that is read and then written
 * keeps the same attribute set. The overall Padding or Margin is stored apart from its per-side
 * values; this class gives neither one priority over the other.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentLayoutAction extends BaseDomAction<AbstractMetaObject> {
	@Override
	public void load(Document doc, Element domElement, AbstractMetaObject metaObject, int serviceType) {
		// The cast throws ClassCastException if the action is used for a meta object that is not a
		// MetaComponentLayout.
		MetaComponentLayout<?> oMetaLayout = (MetaComponentLayout<?>)metaObject;
		// Every attribute falls back to an empty string when it is absent, so the setters receive
		// an empty string rather than null.
		oMetaLayout.setKey(DomHelper.readAttr(domElement, "Key", ""));
		oMetaLayout.setPadding(DomHelper.readAttr(domElement, "Padding", ""));
		oMetaLayout.setTopPadding(DomHelper.readAttr(domElement, "TopPadding", ""));
		oMetaLayout.setRightPadding(DomHelper.readAttr(domElement, "RightPadding", ""));
		oMetaLayout.setBottomPadding(DomHelper.readAttr(domElement, "BottomPadding", ""));
		oMetaLayout.setLeftPadding(DomHelper.readAttr(domElement, "LeftPadding", ""));
		oMetaLayout.setMargin(DomHelper.readAttr(domElement, "Margin", ""));
		oMetaLayout.setTopMargin(DomHelper.readAttr(domElement, "TopMargin", ""));
		oMetaLayout.setRightMargin(DomHelper.readAttr(domElement, "RightMargin", ""));
		oMetaLayout.setBottomMargin(DomHelper.readAttr(domElement, "BottomMargin", ""));
		oMetaLayout.setLeftMargin(DomHelper.readAttr(domElement, "LeftMargin", ""));
		oMetaLayout.setBorderColor(DomHelper.readAttr(domElement, "BorderColor", ""));
		oMetaLayout.setBorderRadius(DomHelper.readAttr(domElement, "BorderRadius", ""));
		oMetaLayout.setBorderWidth(DomHelper.readAttr(domElement, "BorderWidth", ""));
		oMetaLayout.setBorderStyle(DomHelper.readAttr(domElement, "BorderStyle", ""));
	}

	@Override
	public void save(Document doc, Element domElement, AbstractMetaObject metaObject, int serviceType) {
		// This is the same cast as in load. Any attribute added here must also be read in load
		// with the same name and default, or it will not survive a round trip.
		MetaComponentLayout<?> oMetaLayout = (MetaComponentLayout<?>)metaObject;
		// Each value is written with the same empty default that load uses, so the read and write
		// stay symmetric.
		DomHelper.writeAttr(domElement, "Key", oMetaLayout.getKey(), "");
		DomHelper.writeAttr(domElement, "Padding", oMetaLayout.getPadding(), "");
		DomHelper.writeAttr(domElement, "TopPadding", oMetaLayout.getTopPadding(), "");
		DomHelper.writeAttr(domElement, "RightPadding", oMetaLayout.getRightPadding(), "");
		DomHelper.writeAttr(domElement, "BottomPadding", oMetaLayout.getBottomPadding(), "");
		DomHelper.writeAttr(domElement, "LeftPadding", oMetaLayout.getLeftPadding(), "");
		DomHelper.writeAttr(domElement, "Margin", oMetaLayout.getMargin(), "");
		DomHelper.writeAttr(domElement, "TopMargin", oMetaLayout.getTopMargin(), "");
		DomHelper.writeAttr(domElement, "RightMargin", oMetaLayout.getRightMargin(), "");
		DomHelper.writeAttr(domElement, "BottomMargin", oMetaLayout.getBottomMargin(), "");
		DomHelper.writeAttr(domElement, "LeftMargin", oMetaLayout.getLeftMargin(), "");
		DomHelper.writeAttr(domElement, "BorderColor", oMetaLayout.getBorderColor(), "");
		DomHelper.writeAttr(domElement, "BorderRadius", oMetaLayout.getBorderRadius(), "");
		DomHelper.writeAttr(domElement, "BorderWidth", oMetaLayout.getBorderWidth(), "");
		DomHelper.writeAttr(domElement, "BorderStyle", oMetaLayout.getBorderStyle(), "");
	}
}
