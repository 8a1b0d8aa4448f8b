/*
 * Maps a tab item's eight string attributes, from Key through VisibleDependency, between its
 * element and the meta object. Load and save use the same names, the same order and an
 * empty-string default, so adding an attribute means adding a line to both methods.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TabItem element.
 */
public class MetaTabItemAction extends BaseDomAction<MetaTabItem> {

	@Override
	public void load(Document document, Element element, MetaTabItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setText(DomHelper.readAttr(element, "Text", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setSelectedIcon(DomHelper.readAttr(element, "SelectedIcon", ""));
		meta.setClickAnim(DomHelper.readAttr(element, "ClickAnim", ""));
		// Visible and VisibleDependency are kept as raw strings, and nothing is parsed or checked
		// in this class.
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTabItem meta, int runType) {
		// Attribute names are literals repeated from load, so a typo in either method breaks the
		// round trip for that one attribute.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Text", meta.getText(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "SelectedIcon", meta.getSelectedIcon(), "");
		DomHelper.writeAttr(element, "ClickAnim", meta.getClickAnim(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
	}
}
