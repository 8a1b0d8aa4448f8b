/*
 * Moves six toggle button settings between the control's element and MetaToggleButtonProperties:
 * the on and off captions, three icon names and the icon's location.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaToggleButtonProperties attributes on the control's own element.
 */
public class MetaToggleButtonPropertiesAction extends DomPropertiesAction<MetaToggleButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaToggleButtonProperties meta, int runType) {
		// Each caption and icon attribute falls back to "" when absent.
		meta.setTextOn(DomHelper.readAttr(element, "TextOn", ""));
		meta.setTextOff(DomHelper.readAttr(element, "TextOff", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setIconOn(DomHelper.readAttr(element, "IconOn", ""));
		meta.setIconOff(DomHelper.readAttr(element, "IconOff", ""));
		// IconLocation is an int that falls back to 0.
		meta.setIconLocation(DomHelper.readAttr(element, "IconLocation", 0));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaToggleButtonProperties meta, int runType) {
		// Each write pairs a getter with the fallback that loadImpl used, so an attribute read
		// back gives the same value.
		DomHelper.writeAttr(element, "TextOn", meta.getTextOn(), "");
		DomHelper.writeAttr(element, "TextOff", meta.getTextOff(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "IconOn", meta.getIconOn(), "");
		DomHelper.writeAttr(element, "IconOff", meta.getIconOff(), "");
		DomHelper.writeAttr(element, "IconLocation", meta.getIconLocation(), 0);
	}
}
