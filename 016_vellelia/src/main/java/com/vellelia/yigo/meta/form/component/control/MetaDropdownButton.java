package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;

public class MetaDropdownButton extends MetaComponent {
	public static final String TAG_NAME = "DropdownButton";

	private MetaDropdownButtonProperties properties = new MetaDropdownButtonProperties();

	@Override
	public int getControlType() {
		return ControlType.DROPDOWNBUTTON;
	}

	@Override
	public MetaDropdownButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaDropdownButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaDropdownButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDropdownButton newObject = (MetaDropdownButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownButton();
	}
}
