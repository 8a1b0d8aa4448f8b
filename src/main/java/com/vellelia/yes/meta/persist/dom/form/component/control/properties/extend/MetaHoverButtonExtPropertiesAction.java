package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHoverButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaHoverButtonProperties attributes of an extending form: its Location, then those of
 * a button (unset ones stay null or untouched); writes nothing. meta must be a
 * MetaHoverButtonProperties or the cast throws.
 */
public class MetaHoverButtonExtPropertiesAction extends MetaButtonExtPropertiesAction {

	@Override
	public void loadImpl(Document document, Element element, MetaButtonProperties meta, int runType) {
		// Location falls back to 10 and is set only when the attribute is present.
		if (element.hasAttribute("Location")) {
			((MetaHoverButtonProperties) meta).setLocation(DomHelper.readAttr(element, "Location", 10));
		}
		// This call is still needed for the button attributes. Dropping it loses Icon,
		// IconLocation, OnlyIcon, NeedAuthenticate and ClickAnim.
		super.loadImpl(document, element, meta, runType);
	}
}
