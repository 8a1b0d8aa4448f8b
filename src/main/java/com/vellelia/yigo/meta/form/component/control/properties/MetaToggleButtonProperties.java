/*
 * Describes a toggle button: texts and icons for its on and off states, a plain icon, an icon
 * location parsed from an empty string, and an optional click script. The script is the only child
 * object. It is made when an OnClick tag is read, listed among the children, and deep-copied by
 * clone. Unlike the other fields, it is checked against null directly when merging.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaToggleButtonProperties extends AbstractMetaObject implements IPropertyMerger<MetaToggleButtonProperties> {
	private String textOn = null;
	private String textOff = null;
	private String icon = null;
	private String iconOn = null;
	private String iconOff = null;
	private int iconLocation = IconLocationType.parse("");
	private MetaBaseScript onClick = null;

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public String getTextOn() {
		return textOn;
	}

	public void setTextOn(String textOn) {
		this.textOn = textOn;
	}

	public String getTextOff() {
		return textOff;
	}

	public void setTextOff(String textOff) {
		this.textOff = textOff;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconOn() {
		return iconOn;
	}

	public void setIconOn(String iconOn) {
		this.iconOn = iconOn;
	}

	public String getIconOff() {
		return iconOff;
	}

	public void setIconOff(String iconOff) {
		this.iconOff = iconOff;
	}

	public int getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaToggleButtonProperties properties) {
		// The six plain fields are filled from the argument only while they still equal a fresh
		// instance's defaults. For example, a null textOn takes the other's text, while a textOn
		// already set stays.
		MetaToggleButtonProperties defaults = new MetaToggleButtonProperties();
		if (Objects.equals(textOn, defaults.textOn)) {
			textOn = properties.textOn;
		}
		if (Objects.equals(textOff, defaults.textOff)) {
			textOff = properties.textOff;
		}
		if (Objects.equals(icon, defaults.icon)) {
			icon = properties.icon;
		}
		if (Objects.equals(iconOn, defaults.iconOn)) {
			iconOn = properties.iconOn;
		}
		if (Objects.equals(iconOff, defaults.iconOff)) {
			iconOff = properties.iconOff;
		}
		if (Objects.equals(iconLocation, defaults.iconLocation)) {
			iconLocation = properties.iconLocation;
		}
		// The taken script is the same object the argument holds, not a copy, so later edits to it
		// show in both.
		if (onClick == null) {
			onClick = properties.onClick;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A later OnClick tag replaces the script made for an earlier one; any other tag yields
		// null.
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaToggleButtonProperties newObject = new MetaToggleButtonProperties();
		newObject.setTextOn(textOn);
		newObject.setTextOff(textOff);
		newObject.setIcon(icon);
		newObject.setIconOn(iconOn);
		newObject.setIconOff(iconOff);
		newObject.setIconLocation(iconLocation);
		// The script is cloned so the copy and the original never share it; every other field is a
		// string or an int.
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToggleButtonProperties();
	}
}
