package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;

public class MetaSplitButton extends MetaComponent {
	public static final String TAG_NAME = "SplitButton";

	private MetaSplitButtonProperties properties = new MetaSplitButtonProperties();

	@Override
	public int getControlType() {
		return ControlType.SPLITBUTTON;
	}

	@Override
	public MetaSplitButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSplitButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaSplitButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSplitButton newObject = (MetaSplitButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitButton();
	}
}
