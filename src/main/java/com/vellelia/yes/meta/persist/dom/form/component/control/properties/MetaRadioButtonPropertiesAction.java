/*
 * Copies a radio button's group, value, icon and button-visibility settings between a DOM element
 * and MetaRadioButtonProperties, with loadImpl and saveImpl using the same attribute names and
 * defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRadioButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRadioButtonPropertiesAction extends DomPropertiesAction<MetaRadioButtonProperties> {

	public MetaRadioButtonPropertiesAction() {
		super();
	}

	@Override
	public void loadImpl(Document doc, Element root, MetaRadioButtonProperties properties, int options) {
		properties.setGroupKey(DomHelper.readAttr(root, "GroupKey", ""));

		// The IsGroupHead attribute maps to the group-head property and defaults to false.
		properties.setGroupHead(DomHelper.readAttr(root, "IsGroupHead", false));

		// The Value attribute is stored as the selected value; when it is absent, an empty string
		// is used.
		properties.setSelectedValue(DomHelper.readAttr(root, "Value", ""));

		properties.setIcon(DomHelper.readAttr(root, "Icon", ""));

		properties.setSelectedIcon(DomHelper.readAttr(root, "SelectedIcon", ""));

		// Icon location is read as text, defaults to Left and is converted with
		// IconLocationType.parse; saveImpl converts it back with IconLocationType.toString.
		properties.setIconLocation(IconLocationType.parse(DomHelper.readAttr(root, "IconLocation", "Left")));
		
		properties.setHideButton(DomHelper.readAttr(root, "HideButton", false));
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaRadioButtonProperties properties, int options) {
		DomHelper.writeAttr(root, "GroupKey", properties.getGroupKey(), "");
		DomHelper.writeAttr(root, "IsGroupHead", properties.getGroupHead(), false);
		DomHelper.writeAttr(root, "Value", properties.getSelectedValue(), "");
		DomHelper.writeAttr(root, "Icon", properties.getIcon(), "");
		DomHelper.writeAttr(root, "SelectedIcon", properties.getSelectedIcon(), "");
		DomHelper.writeAttr(root, "IconLocation", IconLocationType.toString(properties.getIconLocation()), "Left");
		DomHelper.writeAttr(root, "HideButton", properties.getHideButton(), false);
	}
}
