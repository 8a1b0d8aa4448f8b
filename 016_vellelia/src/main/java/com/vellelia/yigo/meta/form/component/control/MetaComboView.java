package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboViewProperties;

public class MetaComboView extends MetaComponent {
	public static final String TAG_NAME = "ComboView";

	private MetaComboViewProperties properties = new MetaComboViewProperties();

	@Override
	public int getControlType() {
		return ControlType.COMBOVIEW;
	}

	@Override
	public MetaComboViewProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaComboViewProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaComboViewProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComboView newObject = (MetaComboView) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComboView();
	}
}
