/*
 * Applies the button attributes an extending form sets onto an existing MetaButtonProperties.
 * String attributes are assigned on every call with a null fallback; int and boolean attributes
 * are assigned only when present, since a primitive has no null to mark them as unset.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaButtonProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaButtonExtPropertiesAction extends DomPropertiesAction<MetaButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaButtonProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		// Without this guard, a missing IconLocation would reset the inherited value to 0.
		if (element.hasAttribute("IconLocation")) {
			meta.setIconLocation(DomHelper.readAttr(element, "IconLocation", 0));
		}
		if (element.hasAttribute("OnlyIcon")) {
			meta.setOnlyIcon(DomHelper.readAttr(element, "OnlyIcon", false));
		}
		if (element.hasAttribute("NeedAuthenticate")) {
			meta.setNeedAuthenticate(DomHelper.readAttr(element, "NeedAuthenticate", false));
		}
		// ClickAnim is assigned even when absent, so its inherited value is replaced by the null
		// fallback.
		meta.setClickAnim(DomHelper.readAttr(element, "ClickAnim", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaButtonProperties meta, int runType) {

	}
}
