/*
 * Properties of a check-box control: normal and selected icons, an icon position, a hide-button
 * flag, checked and unchecked type strings, and a half-check flag. It has no children and no tag
 * name. merge fills each field still at its default from another instance, and clone copies all
 * seven values into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaCheckBoxProperties extends AbstractMetaObject implements IPropertyMerger<MetaCheckBoxProperties> {
	private String icon = "";
	private String selectedIcon = "";
	/**
	 * Parsed from "Left" each time an instance is built, which is also the value merge treats as
	 * unset.
	 */
	private int iconLocation = IconLocationType.parse("Left");
	private boolean hideButton = false;
	private String checkedType = "";
	private String unCheckedType = "";
	private boolean enableHalfCheck = false;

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

	/**
	 * A second getter for the same flag, so isHideButton and getIsHideButton always agree.
	 */
	public boolean getIsHideButton() {
		return hideButton;
	}

	public void setHideButton(boolean hideButton) {
		this.hideButton = hideButton;
	}

	public String getCheckedType() {
		return checkedType;
	}

	public void setCheckedType(String checkedType) {
		this.checkedType = checkedType;
	}

	public String getUnCheckedType() {
		return unCheckedType;
	}

	public void setUnCheckedType(String unCheckedType) {
		this.unCheckedType = unCheckedType;
	}

	public boolean isEnableHalfCheck() {
		return enableHalfCheck;
	}

	/**
	 * Like getIsHideButton, a duplicate accessor that returns the same field as isEnableHalfCheck.
	 */
	public boolean getEnableHalfCheck() {
		return enableHalfCheck;
	}

	public void setEnableHalfCheck(boolean enableHalfCheck) {
		this.enableHalfCheck = enableHalfCheck;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaCheckBoxProperties properties) {
		// Default values come from a new instance. properties must not be null, since its fields
		// are read directly. Example: if iconLocation here is the Left code and properties holds a
		// different code, that code is taken; any non-default value here is kept.
		MetaCheckBoxProperties defaults = new MetaCheckBoxProperties();
		if (Objects.equals(icon, defaults.icon)) {
			icon = properties.icon;
		}
		if (Objects.equals(selectedIcon, defaults.selectedIcon)) {
			selectedIcon = properties.selectedIcon;
		}
		if (Objects.equals(iconLocation, defaults.iconLocation)) {
			iconLocation = properties.iconLocation;
		}
		// For both flags, false counts as unset: a true here is kept, while a false takes whatever
		// properties holds.
		if (Objects.equals(hideButton, defaults.hideButton)) {
			hideButton = properties.hideButton;
		}
		if (Objects.equals(checkedType, defaults.checkedType)) {
			checkedType = properties.checkedType;
		}
		if (Objects.equals(unCheckedType, defaults.unCheckedType)) {
			unCheckedType = properties.unCheckedType;
		}
		if (Objects.equals(enableHalfCheck, defaults.enableHalfCheck)) {
			enableHalfCheck = properties.enableHalfCheck;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// A field added later needs a line here and in merge, or clones and merges will leave it
		// at its default without any error.
		MetaCheckBoxProperties newObject = new MetaCheckBoxProperties();
		newObject.setIcon(icon);
		newObject.setSelectedIcon(selectedIcon);
		newObject.setIconLocation(iconLocation);
		newObject.setHideButton(hideButton);
		newObject.setCheckedType(checkedType);
		newObject.setUnCheckedType(unCheckedType);
		newObject.setEnableHalfCheck(enableHalfCheck);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckBoxProperties();
	}
}
