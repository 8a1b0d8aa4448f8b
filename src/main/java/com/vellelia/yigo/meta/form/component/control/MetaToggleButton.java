/*
 * Describes a toggle button control in form metadata, with the TOGGLEBUTTON kind and the
 * ToggleButton tag. MetaButtonCollection also builds these objects for its Button and ToggleButton
 * children, and their settings sit in a typed properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;

public class MetaToggleButton extends MetaComponent {
	public static final String TAG_NAME = "ToggleButton";

	private MetaToggleButtonProperties properties = new MetaToggleButtonProperties();

	/**
	 * Reads the icon from the properties object, so it throws a NullPointerException if the
	 * properties were set to null.
	 */
	public String getIcon() {
		return properties.getIcon();
	}

	@Override
	public int getControlType() {
		return ControlType.TOGGLEBUTTON;
	}

	@Override
	public MetaToggleButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaToggleButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaToggleButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The copy's properties are set to properties.clone() after super.clone, and null stays null.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaToggleButton newObject = (MetaToggleButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToggleButton();
	}
}
