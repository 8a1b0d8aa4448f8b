/*
 * Copies check box properties between DOM attributes and a MetaCheckBoxProperties object. loadImpl
 * reads each attribute with a default into a setter, and saveImpl writes the matching getter value
 * back with that same literal as the write default. Icon location is the only value converted
 * through an enum helper; the rest are stored as plain strings or booleans.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCheckBoxPropertiesAction extends DomPropertiesAction<MetaCheckBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCheckBoxProperties metaObj, int runtimeType) {
		metaObj.setIcon(DomHelper.readAttr(element, "Icon", ""));
		metaObj.setSelectedIcon(DomHelper.readAttr(element, "SelectedIcon", ""));
		// IconLocation is stored as text. IconLocationType.parse converts it on load and
		// IconLocationType.toString converts it on save, both with "Left" as the default.
		metaObj.setIconLocation(IconLocationType.parse(DomHelper.readAttr(element, "IconLocation", "Left")));
		metaObj.setHideButton(DomHelper.readAttr(element, "HideButton", false));
		metaObj.setCheckedType(DomHelper.readAttr(element, "CheckedType", ""));
		metaObj.setUnCheckedType(DomHelper.readAttr(element, "UnCheckedType", ""));
		metaObj.setEnableHalfCheck(DomHelper.readAttr(element, "EnableHalfCheck", false));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCheckBoxProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "Icon", metaObj.getIcon(), "");
		DomHelper.writeAttr(element, "SelectedIcon", metaObj.getSelectedIcon(), "");
		DomHelper.writeAttr(element, "IconLocation", IconLocationType.toString(metaObj.getIconLocation()), "Left");
		// saveImpl reads HideButton and EnableHalfCheck through getIsHideButton and
		// getEnableHalfCheck, and both are written with false as the default, matching what
		// loadImpl reads with.
		DomHelper.writeAttr(element, "HideButton", metaObj.getIsHideButton(), false);
		DomHelper.writeAttr(element, "CheckedType", metaObj.getCheckedType(), "");
		DomHelper.writeAttr(element, "UnCheckedType", metaObj.getUnCheckedType(), "");
		DomHelper.writeAttr(element, "EnableHalfCheck", metaObj.getEnableHalfCheck(), false);
	}

}
