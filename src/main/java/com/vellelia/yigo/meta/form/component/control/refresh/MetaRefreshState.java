/*
 * Describes one state of a refresh control, read under the State tag. It holds display text and an
 * icon, both null by default, an icon location parsed from "Left", and a state type parsed from a
 * null name. It has no child objects, and clone copies all four values to a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.def.RefreshStateType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRefreshState extends AbstractMetaObject {
	public static final String TAG_NAME = "State";

	private String text = null;
	private String icon = null;
	/**
	 * Both parser defaults are computed each time an instance is built, including in clone and
	 * newInstance; clone then overwrites them with this object's values.
	 */
	private int iconLocation = IconLocationType.parse("Left");
	private int type = RefreshStateType.parse(null);

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRefreshState newObject = new MetaRefreshState();
		newObject.setText(text);
		newObject.setIcon(icon);
		newObject.setIconLocation(iconLocation);
		newObject.setType(type);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshState();
	}
}
