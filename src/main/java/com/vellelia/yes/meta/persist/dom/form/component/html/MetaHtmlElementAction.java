/*
 * Maps the shared attributes of HTML-like form elements between a DOM Element and a
 * MetaHtmlElement, with load copying each attribute into the meta object and save writing it back
 * under the same name. Both methods first delegate to MetaComponentAction, so the inherited
 * component attributes are handled before the element-specific ones. The ID, text, hidden flag and
 * ten key and mouse handler strings form one fixed set that load and save walk in the same order,
 * with the same fallback values on each side.
 */
package com.vellelia.yes.meta.persist.dom.form.component.html;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.html.MetaHtmlElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generic over the element type, so the heading, paragraph and list actions reuse these mappings
 * by supplying only a type argument.
 */
public class MetaHtmlElementAction<T extends MetaHtmlElement> extends MetaComponentAction<T> {

	@Override
	public void load(Document document, Element root, T meta, int paraType) {
		super.load(document, root, meta, paraType);
		
		meta.setID(DomHelper.readAttr(root, "ID", ""));
		meta.setText(DomHelper.readAttr(root, "Text", ""));
		// Hidden is the only boolean attribute here, and its fallback of false matches the one
		// that save passes to writeAttr.
		meta.setHidden(DomHelper.readAttr(root, "Hidden", false));
		meta.setKeyDownEvent(DomHelper.readAttr(root, "OnKeyDown", ""));
		meta.setKeyUpEvent(DomHelper.readAttr(root, "OnKeyUp", ""));
		meta.setKeyPressEvent(DomHelper.readAttr(root, "OnKeyPress", ""));		
		meta.setOnClickEvent(DomHelper.readAttr(root, "OnClick", ""));
		meta.setOnDblClickEvent(DomHelper.readAttr(root, "OnDblClick", ""));
		meta.setOnMouseDownEvent(DomHelper.readAttr(root, "OnMouseDown", ""));
		meta.setOnMouseUpEvent(DomHelper.readAttr(root, "OnMouseUp", ""));
		meta.setOnMouseOverEvent(DomHelper.readAttr(root, "OnMouseOver", ""));
		meta.setOnMouseOutEvent(DomHelper.readAttr(root, "OnMouseOut", ""));
		meta.setOnMouseMoveEvent(DomHelper.readAttr(root, "OnMouseMove", ""));
	}

	@Override
	public void save(Document document, Element root, T meta, int paraType) {
		super.save(document, root, meta, paraType);
		
		DomHelper.writeAttr(root, "ID", meta.getID(), "");
		DomHelper.writeAttr(root, "Text", meta.getText(), "");
		DomHelper.writeAttr(root, "Hidden", meta.isHidden(), false);
		DomHelper.writeAttr(root, "OnKeyDown", meta.getKeyDownEvent(), "");
		DomHelper.writeAttr(root, "OnKeyUp", meta.getKeyUpEvent(), "");
		DomHelper.writeAttr(root, "OnKeyPress", meta.getKeyPressEvent(), "");		
		DomHelper.writeAttr(root, "OnClick", meta.getOnClickEvent(), "");
		DomHelper.writeAttr(root, "OnDblClick", meta.getOnDblClickEvent(), "");
		DomHelper.writeAttr(root, "OnMouseDown", meta.getOnMouseDownEvent(), "");
		DomHelper.writeAttr(root, "OnMouseUp", meta.getOnMouseUpEvent(), "");
		DomHelper.writeAttr(root, "OnMouseOver", meta.getOnMouseOverEvent(), "");
		DomHelper.writeAttr(root, "OnMouseOut", meta.getOnMouseOutEvent(), "");
		DomHelper.writeAttr(root, "OnMouseMove", meta.getOnMouseMoveEvent(), "");
	}

}
