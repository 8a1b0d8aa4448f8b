/*
 * Maps HTML element settings between an XML element and a MetaHtmlElement: ID, Text, Hidden and
 * ten keyboard and mouse event attributes. It builds on MetaComponentAction for the common
 * component attributes. Load and save each call the parent first, then handle the same attributes
 * with matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.html.MetaHtmlElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The type parameter allows subclasses for more specific MetaHtmlElement types to reuse this
 * mapping and extend it.
 */
public class MetaHtmlElementAction<T extends MetaHtmlElement> extends MetaComponentAction<T> {

	public MetaHtmlElementAction() {
		super();
	}
	@Override
	public void load(Document document, Element element, T meta, int runType) {
		// The base component attributes are loaded before the HTML-specific ones.
		super.load(document, element, meta, runType);
		meta.setID(DomHelper.readAttr(element, "ID", ""));
		meta.setText(DomHelper.readAttr(element, "Text", ""));
		meta.setHidden(DomHelper.readAttr(element, "Hidden", false));
		// The event attributes use names such as OnKeyDown, and each value is stored through the
		// matching setter, for example setKeyDownEvent.
		meta.setKeyDownEvent(DomHelper.readAttr(element, "OnKeyDown", ""));
		meta.setKeyUpEvent(DomHelper.readAttr(element, "OnKeyUp", ""));
		meta.setKeyPressEvent(DomHelper.readAttr(element, "OnKeyPress", ""));
		meta.setOnClickEvent(DomHelper.readAttr(element, "OnClick", ""));
		meta.setOnDblClickEvent(DomHelper.readAttr(element, "OnDblClick", ""));
		meta.setOnMouseDownEvent(DomHelper.readAttr(element, "OnMouseDown", ""));
		meta.setOnMouseUpEvent(DomHelper.readAttr(element, "OnMouseUp", ""));
		meta.setOnMouseOverEvent(DomHelper.readAttr(element, "OnMouseOver", ""));
		meta.setOnMouseOutEvent(DomHelper.readAttr(element, "OnMouseOut", ""));
		meta.setOnMouseMoveEvent(DomHelper.readAttr(element, "OnMouseMove", ""));
	}
	@Override
	public void save(Document document, Element element, T meta, int runType) {
		// The parent save runs first, and the attributes below use the same defaults as load: ""
		// for text and false for Hidden.
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ID", meta.getID(), "");
		DomHelper.writeAttr(element, "Text", meta.getText(), "");
		DomHelper.writeAttr(element, "Hidden", meta.isHidden(), false);
		DomHelper.writeAttr(element, "OnKeyDown", meta.getKeyDownEvent(), "");
		DomHelper.writeAttr(element, "OnKeyUp", meta.getKeyUpEvent(), "");
		DomHelper.writeAttr(element, "OnKeyPress",meta.getKeyPressEvent(), "");
		DomHelper.writeAttr(element, "OnClick", meta.getOnClickEvent(), "");
		DomHelper.writeAttr(element, "OnDblClick", meta.getOnDblClickEvent(), "");
		DomHelper.writeAttr(element, "OnMouseDown", meta.getOnMouseDownEvent(), "");
		DomHelper.writeAttr(element, "OnMouseUp", meta.getOnMouseUpEvent(), "");
		DomHelper.writeAttr(element, "OnMouseOver", meta.getOnMouseOverEvent(), "");
		DomHelper.writeAttr(element, "OnMouseOut", meta.getOnMouseOutEvent(), "");
		DomHelper.writeAttr(element, "OnMouseMove", meta.getOnMouseMoveEvent(), "");
	}
}
