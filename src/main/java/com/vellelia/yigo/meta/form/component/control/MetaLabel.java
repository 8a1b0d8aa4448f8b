/*
 * Describes a label control with an icon string stored on the component and a MetaLabelProperties
 * object held beside it. Both can be read and replaced, and clone gives the copy the cloned
 * properties and the same icon string.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

public class MetaLabel extends MetaComponent {
	public static final String TAG_NAME = "Label";
	/**
	 * Kept on the component, apart from properties, so clone copies it in its own step after the
	 * properties.
	 */
	private String icon = "";

	private MetaLabelProperties properties = new MetaLabelProperties();

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int getControlType() {
		return ControlType.LABEL;
	}

	@Override
	public MetaLabelProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaLabelProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null passes the cast and is stored; any other properties type throws ClassCastException.
		this.properties = (MetaLabelProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaLabel newObject = (MetaLabel) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setIcon(icon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLabel();
	}
}
