package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;

public class MetaPopButton extends MetaComponent {
	public static final String TAG_NAME = "PopButton";

	private MetaPopButtonProperties properties = new MetaPopButtonProperties();

	@Override
	public int getControlType() {
		return ControlType.POPBUTTON;
	}

	@Override
	public MetaPopButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaPopButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaPopButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPopButton newObject = (MetaPopButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPopButton();
	}
}
