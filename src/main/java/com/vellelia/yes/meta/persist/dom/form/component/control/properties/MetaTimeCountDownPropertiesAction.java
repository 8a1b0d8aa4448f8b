/*
 * Reads and writes the single Format attribute of a countdown control, using a null default in
 * both directions, so an absent attribute leaves the format null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTimeCountDownPropertiesAction extends DomPropertiesAction<MetaTimeCountDownProperties>{

	@Override
	public void loadImpl(Document doc, Element root, MetaTimeCountDownProperties properties, int options) {
		properties.setFormat(DomHelper.readAttr(root, "Format", null));
		
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaTimeCountDownProperties properties, int options) {
		DomHelper.writeAttr(root, "Format", properties.getFormat(), null);
		
	}

}
