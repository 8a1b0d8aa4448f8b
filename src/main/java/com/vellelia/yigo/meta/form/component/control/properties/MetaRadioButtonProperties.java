/*
 * Holds the settings of a radio button: its group key, whether it heads the group, the value it
 * stands for when selected, its normal and selected icons, the icon position, and whether the
 * button itself is hidden. It has no child objects and no tag name of its own, so all its state is
 * in the plain fields that clone copies.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRadioButtonProperties extends AbstractMetaObject {
	private String groupKey = "";
	private boolean groupHead = false;
	private String selectedValue = "";
	private String icon = "";
	private String selectedIcon = "";
	/**
	 * The default position comes from IconLocationType's parse of the "Left" name.
	 */
	private int iconLocation = IconLocationType.parse("Left");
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

	/**
	 * Returns the same flag as isGroupHead; both accessor styles read one field.
	 */
	public boolean getGroupHead() {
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

	/**
	 * Returns the same flag as isHideButton.
	 */
	public boolean getHideButton() {
		return hideButton;
	}

	public void setHideButton(boolean hideButton) {
		this.hideButton = hideButton;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// Null here means the object carries no tag name of its own.
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// No child tags are recognised, so every tag yields null.
		return null;
	}

	/**
	 * Copies all seven fields; the strings are immutable and the rest are primitives, so the copy
	 * shares nothing that can change.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaRadioButtonProperties newObject = new MetaRadioButtonProperties();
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
		return new MetaRadioButtonProperties();
	}
}
