/*
 * Copies label attributes from one element onto MetaLabelProperties. The icon and expand caption
 * strings are assigned on every call. The single-line flag, line break mode and maximum line count
 * are set only when present.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaLabelProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaLabelExtPropertiesAction extends DomPropertiesAction<MetaLabelProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaLabelProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		if (element.hasAttribute("SingleLine")) {
			meta.setSingleLine(DomHelper.readAttr(element, "SingleLine", true));
		}
		if (element.hasAttribute("LineBreakMode")) {
			// Because of the guard, the fallback 5 here and -1 for MaxLines never fill in a
			// missing attribute; the current setting is kept.
			meta.setLineBreakMode(DomHelper.readAttr(element, "LineBreakMode", 5));
		}
		if (element.hasAttribute("MaxLines")) {
			meta.setMaxLines(DomHelper.readAttr(element, "MaxLines", -1));
		}
		meta.setExpandCaption(DomHelper.readAttr(element, "ExpandCaption", (String) null));
	}

	/**
	 * Nothing is written back to the element by this action.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaLabelProperties meta, int runType) {

	}
}
