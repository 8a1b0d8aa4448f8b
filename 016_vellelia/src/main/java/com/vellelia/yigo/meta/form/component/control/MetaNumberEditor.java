package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class MetaNumberEditor extends MetaComponent {
	public static final String TAG_NAME = "NumberEditor";

	private MetaNumberEditorProperties properties = new MetaNumberEditorProperties();

	@Override
	public int getControlType() {
		return ControlType.NUMBEREDITOR;
	}

	@Override
	public MetaNumberEditorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaNumberEditorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaNumberEditorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNumberEditor newObject = (MetaNumberEditor) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNumberEditor();
	}
}
