package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaToggleButtonProperties extends AbstractMetaObject {
	private String textOn = null;
	private String textOff = null;
	private String icon = null;
	private String iconOn = null;
	private String iconOff = null;
	private int iconLocation = IconLocationType.parse("");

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
		MetaToggleButtonProperties newObject = new MetaToggleButtonProperties();
		newObject.setTextOn(textOn);
		newObject.setTextOff(textOff);
		newObject.setIcon(icon);
		newObject.setIconOn(iconOn);
		newObject.setIconOff(iconOff);
		newObject.setIconLocation(iconLocation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToggleButtonProperties();
	}
}
