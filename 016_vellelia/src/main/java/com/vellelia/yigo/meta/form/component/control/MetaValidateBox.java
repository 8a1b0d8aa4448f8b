package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;

public class MetaValidateBox extends MetaComponent {
	public static final String TAG_NAME = "ValidateBox";

	private MetaValidateBoxProperties properties = new MetaValidateBoxProperties();

	@Override
	public int getControlType() {
		return ControlType.VALIDATEBOX;
	}

	@Override
	public MetaValidateBoxProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaValidateBoxProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaValidateBoxProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaValidateBox newObject = (MetaValidateBox) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaValidateBox();
	}
}
