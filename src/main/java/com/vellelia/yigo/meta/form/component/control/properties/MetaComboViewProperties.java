/*
 * Holds a combo box view's icon and icon location; it has no child objects, reads no child tags
 * and has no merge, so clone just copies the two values.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaComboViewProperties extends AbstractMetaObject {
	private String icon = "";
	private int iconLocation = IconLocationType.parse("Left");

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
		// The copy carries the current icon and location, while newInstance starts from an empty
		// icon and the location parsed from Left.
		MetaComboViewProperties newObject = new MetaComboViewProperties();
		newObject.setIcon(icon);
		newObject.setIconLocation(iconLocation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComboViewProperties();
	}
}
