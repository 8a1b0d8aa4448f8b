/*
 * Describes a radio button control in form metadata. Besides its MetaRadioButtonProperties object,
 * it keeps fields for its group key, whether it heads that group, the value it stands for when
 * selected, plain and selected icons, the icon location and whether the button itself is hidden.
 * clone copies each of these fields and clones the properties object, so the copy is set up the
 * same way.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRadioButtonProperties;

public class MetaRadioButton extends MetaComponent {
	public static final String TAG_NAME = "RadioButton";

	private MetaRadioButtonProperties properties = new MetaRadioButtonProperties();
	/**
	 * groupKey, selectedValue, icon and selectedIcon default to null, so readers should expect
	 * null rather than an empty string.
	 */
	private String groupKey = null;
	private boolean groupHead = false;
	private String selectedValue = null;
	private String icon = null;
	private String selectedIcon = null;
	/**
	 * The default is whatever IconLocationType.parse returns for an empty string, computed once
	 * when the object is built.
	 */
	private int iconLocation = IconLocationType.parse("");
	private boolean hideButton = false;

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public boolean isGroupHead() {
		return groupHead;
	}

	public void setGroupHead(boolean groupHead) {
		this.groupHead = groupHead;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public int getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}

	public boolean isHideButton() {
		return hideButton;
	}

	public void setHideButton(boolean hideButton) {
		this.hideButton = hideButton;
	}

	@Override
	public int getControlType() {
		return ControlType.RADIOBUTTON;
	}

	@Override
	public MetaRadioButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaRadioButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// is stored.
		this.properties = (MetaRadioButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRadioButton newObject = (MetaRadioButton) super.clone();
		// Only the properties are cloned, and the seven other fields are primitives or strings
		// copied as they stand.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setGroupKey(groupKey);
		newObject.setGroupHead(groupHead);
		newObject.setSelectedValue(selectedValue);
		newObject.setIcon(icon);
		newObject.setSelectedIcon(selectedIcon);
		newObject.setIconLocation(iconLocation);
		newObject.setHideButton(hideButton);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRadioButton();
	}
}
