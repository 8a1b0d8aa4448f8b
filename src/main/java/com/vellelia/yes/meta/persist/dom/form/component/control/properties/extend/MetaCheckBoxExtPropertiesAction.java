/*
 * Overlays the check box attributes an extending form sets onto a MetaCheckBoxProperties. The four
 * string attributes (two icons and two checked types) are assigned on every call with a null
 * fallback, while IconLocation, HideButton and EnableHalfCheck are assigned only when the element
 * carries them.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaCheckBoxProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaCheckBoxExtPropertiesAction extends DomPropertiesAction<MetaCheckBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCheckBoxProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		meta.setSelectedIcon(DomHelper.readAttr(element, "SelectedIcon", (String) null));
		// The hasAttribute guard keeps the inherited IconLocation when the extending form omits
		// it, instead of setting it to 0.
		if (element.hasAttribute("IconLocation")) {
			meta.setIconLocation(DomHelper.readAttr(element, "IconLocation", 0));
		}
		if (element.hasAttribute("HideButton")) {
			meta.setHideButton(DomHelper.readAttr(element, "HideButton", false));
		}
		// CheckedType and UnCheckedType are assigned unconditionally, so when absent they take the
		// null fallback.
		meta.setCheckedType(DomHelper.readAttr(element, "CheckedType", (String) null));
		meta.setUnCheckedType(DomHelper.readAttr(element, "UnCheckedType", (String) null));
		if (element.hasAttribute("EnableHalfCheck")) {
			meta.setEnableHalfCheck(DomHelper.readAttr(element, "EnableHalfCheck", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCheckBoxProperties meta, int runType) {

	}
}
