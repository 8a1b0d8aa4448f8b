/*
 * Extends MetaButton with the tag "HoverButton" and a location value kept in a
 * MetaHoverButtonProperties, which newProperties supplies in place of plain MetaButtonProperties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHoverButtonProperties;

public class MetaHoverButton extends MetaButton {
	
	public static final String TAG_NAME = "HoverButton";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	/**
	 * The cast holds only while properties is a MetaHoverButtonProperties, such as the one
	 * newProperties returns. Any other MetaButtonProperties throws ClassCastException here and in
	 * setLocation.
	 */
	public int getLocation() {
		return ((MetaHoverButtonProperties)this.properties).getLocation();
	}
	
	public void setLocation(int location) {
		((MetaHoverButtonProperties)this.properties).setLocation(location);
	}
	
	@Override
	public int getControlType() {
		return 314;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHoverButton();
	}

	@Override
	public MetaButtonProperties newProperties() {
		return new MetaHoverButtonProperties();
	}
}
