package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;

public class MetaCustom extends MetaComponent {
	public static final String TAG_NAME = "Custom";

	private MetaCustomProperties properties = new MetaCustomProperties();

	@Override
	public int getControlType() {
		return ControlType.CUSTOM;
	}

	@Override
	public MetaCustomProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaCustomProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaCustomProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustom newObject = (MetaCustom) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustom();
	}
}
