/*
 * Reads a toggle button's extended properties from a DOM element into MetaToggleButtonProperties:
 * the on and off texts, a general icon with separate on and off icons, and the icon location.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaToggleButtonExtPropertiesAction extends DomPropertiesAction<MetaToggleButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaToggleButtonProperties meta,
			int runType) {
		meta.setTextOn(DomHelper.readAttr(element, "TextOn", null));
		meta.setTextOff(DomHelper.readAttr(element, "TextOff", null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", null));
		meta.setIconOn(DomHelper.readAttr(element, "IconOn", null));
		meta.setIconOff(DomHelper.readAttr(element, "IconOff", null));
		// IconLocation is read as text with an empty-string fallback and converted to an
		// IconLocationType by parse.
		meta.setIconLocation(IconLocationType.parse(DomHelper.readAttr(element, "IconLocation", "")));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaToggleButtonProperties meta,
			int runType) {

	}
}
