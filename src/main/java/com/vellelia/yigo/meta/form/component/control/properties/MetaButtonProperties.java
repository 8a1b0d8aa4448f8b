/*
 * Properties of a button control: an optional OnClick script, an icon, an icon position, an
 * icon-only flag, an authentication flag and a click animation. While loading,
 * createChildMetaObject builds the script for an OnClick tag and keeps it, and getChildMetaObjects
 * reports that script. merge fills each field still at its default from another instance, and
 * clone deep-copies the script.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaButtonProperties extends AbstractMetaObject implements IPropertyMerger<MetaButtonProperties> {
	private MetaBaseScript onClick = null;
	private String icon = "";
	/**
	 * Parsed from "Left" each time an instance is built; merge compares against that same parsed
	 * code.
	 */
	private int iconLocation = IconLocationType.parse("Left");
	private boolean onlyIcon = false;
	private boolean needAuthenticate = false;
	private String clickAnim = "";

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}

	public boolean isOnlyIcon() {
		return onlyIcon;
	}

	public void setOnlyIcon(boolean onlyIcon) {
		this.onlyIcon = onlyIcon;
	}

	public boolean isNeedAuthenticate() {
		return needAuthenticate;
	}

	public void setNeedAuthenticate(boolean needAuthenticate) {
		this.needAuthenticate = needAuthenticate;
	}

	public String getClickAnim() {
		return clickAnim;
	}

	public void setClickAnim(String clickAnim) {
		this.clickAnim = clickAnim;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaButtonProperties properties) {
		// A new instance supplies the defaults to compare against. properties must not be null,
		// because its fields are read directly. Example: icon "" here and "save" there gives
		// "save", while icon "open" here is kept. A value set on purpose to its default is
		// replaced just the same.
		MetaButtonProperties defaults = new MetaButtonProperties();
		// The script has no default object, so null means unset, and a non-null script here is
		// never replaced.
		if (onClick == null) {
			onClick = properties.onClick;
		}
		if (Objects.equals(icon, defaults.icon)) {
			icon = properties.icon;
		}
		if (Objects.equals(iconLocation, defaults.iconLocation)) {
			iconLocation = properties.iconLocation;
		}
		// A boolean at false counts as unset, so a true from properties wins, and an explicit
		// false here cannot hold against it.
		if (Objects.equals(onlyIcon, defaults.onlyIcon)) {
			onlyIcon = properties.onlyIcon;
		}
		if (Objects.equals(needAuthenticate, defaults.needAuthenticate)) {
			needAuthenticate = properties.needAuthenticate;
		}
		if (Objects.equals(clickAnim, defaults.clickAnim)) {
			clickAnim = properties.clickAnim;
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
		// A repeated OnClick tag replaces the earlier script with a new one.
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaButtonProperties newObject = new MetaButtonProperties();
		newObject.setIcon(icon);
		newObject.setIconLocation(iconLocation);
		newObject.setOnlyIcon(onlyIcon);
		newObject.setNeedAuthenticate(needAuthenticate);
		newObject.setClickAnim(clickAnim);
		// The script is cloned, so the copy's handler can change without touching this one; null
		// stays null.
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaButtonProperties();
	}
}
