package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

public class MetaSegmentedControl extends MetaComponent {
	public static final String TAG_NAME = "SegmentedControl";

	private MetaSegmentedControlProperties properties = new MetaSegmentedControlProperties();

	@Override
	public int getControlType() {
		return ControlType.SEGMENTEDCONTROL;
	}

	@Override
	public MetaSegmentedControlProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSegmentedControlProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaSegmentedControlProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSegmentedControl newObject = (MetaSegmentedControl) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSegmentedControl();
	}
}
