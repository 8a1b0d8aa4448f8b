/*
 * Reads a MetaRadioButton from its DOM element after the inherited component loader has run,
 * taking its grouping, value and icon settings.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRadioButtonExtAction extends MetaComponentExtAction<MetaRadioButton> {

	@Override
	public void load(Document document, Element element, MetaRadioButton meta, int runType) {
		super.load(document, element, meta, runType);
		
		meta.setGroupKey(DomHelper.readAttr(element, "GroupKey", (String)null));
		// IsGroupHead is read as a Boolean with a null fallback rather than as a primitive false.
		meta.setGroupHead(DomHelper.readBool(element, "IsGroupHead", (Boolean)null));
		// The element's Value attribute becomes the button's selected value, and IconLocation
		// falls back to an empty string before IconLocationType.parse converts it.
		meta.setSelectedValue(DomHelper.readAttr(element, "Value", (String)null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String)null));
		meta.setSelectedIcon(DomHelper.readAttr(element, "SelectedIcon", (String)null));
		meta.setIconLocation(IconLocationType.parse(DomHelper.readAttr(element, "IconLocation", "")));
		meta.setHideButton(DomHelper.readAttr(element, "HideButton", false));
	}

	@Override
	public void save(Document document, Element element, MetaRadioButton meta, int runType) {
	}

}
