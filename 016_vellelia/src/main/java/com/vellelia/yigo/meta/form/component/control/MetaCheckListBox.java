package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

public class MetaCheckListBox extends MetaComponent {
	public static final String TAG_NAME = "CheckListBox";

	private MetaCheckListBoxProperties properties = new MetaCheckListBoxProperties();

	@Override
	public int getControlType() {
		return ControlType.CHECKLISTBOX;
	}

	@Override
	public MetaCheckListBoxProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaCheckListBoxProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaCheckListBoxProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCheckListBox newObject = (MetaCheckListBox) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckListBox();
	}
}
