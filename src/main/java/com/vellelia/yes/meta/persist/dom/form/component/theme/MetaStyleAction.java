/*
 * Turns a Style element into a MetaStyle. ID and SubID get their own fields, and every other
 * attribute becomes a name-value property. Save writes the two fields and then one attribute per
 * stored property.
 */
package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;

import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reads and writes a Style element: ID, SubID, and every other attribute as a style property
 * (Image, BackImage, BackColor, ...).
 */
public class MetaStyleAction extends BaseDomAction<MetaStyle> {

	@Override
	public void load(Document document, Element element, MetaStyle meta, int runType) {
		meta.setID(DomHelper.readAttr(element, "ID", ""));
		meta.setSubID(DomHelper.readAttr(element, "SubID", ""));
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			// Skipping ID and SubID keeps them out of the property map, so save does not write
			// them a second time. For example, ID="a" BackColor="red" gives ID a and one property,
			// BackColor with the value red.
			if (!"ID".equals(attr.getName()) && !"SubID".equals(attr.getName())) {
				meta.addProperty(attr.getName(), attr.getValue());
			}
		}
	}

	@Override
	public void save(Document document, Element element, MetaStyle meta, int runType) {
		DomHelper.writeAttr(element, "ID", meta.getID(), "");
		DomHelper.writeAttr(element, "SubID", meta.getSubID(), "");
		for (Map.Entry<String, String> property : meta.getProperties().entrySet()) {
			DomHelper.writeAttr(element, property.getKey(), property.getValue(), "");
		}
	}
}
