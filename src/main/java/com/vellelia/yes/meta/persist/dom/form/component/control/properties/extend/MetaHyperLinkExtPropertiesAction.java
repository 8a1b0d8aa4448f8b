/*
 * Copies a hyperlink control's URL settings from one element. FormulaURL and URL are assigned even
 * when absent, as null. TargetShowType is set only when present, and NeedAuthenticate is read as a
 * nullable Boolean.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaHyperLinkProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaHyperLinkExtPropertiesAction extends DomPropertiesAction<MetaHyperLinkProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaHyperLinkProperties meta, int runType) {
		meta.setFormulaURL(DomHelper.readAttr(element, "FormulaURL", (String) null));
		meta.setURL(DomHelper.readAttr(element, "URL", (String) null));
		if (element.hasAttribute("TargetShowType")) {
			meta.setTargetShowType(DomHelper.readAttr(element, "TargetShowType", 0));
		}
		// readBool with a null fallback lets an omitted NeedAuthenticate come through as null,
		// distinct from an explicit false.
		meta.setNeedAuthenticate(DomHelper.readBool(element, "NeedAuthenticate", null));
	}

	/**
	 * Empty, so no attributes are written back to the element.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaHyperLinkProperties meta, int runType) {

	}
}
