/*
 * Describes a number info editor control whose only data is a MetaNumberInfoEditorProperties
 * object. The component reports its control type and tag, lets callers read or replace the
 * properties, and clones them into each copy it makes.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

public class MetaNumberInfoEditor extends MetaComponent {
	public static final String TAG_NAME = "NumberInfoEditor";

	private MetaNumberInfoEditorProperties properties = new MetaNumberInfoEditorProperties();

	@Override
	public int getControlType() {
		return ControlType.NUMBERINFOEDITOR;
	}

	@Override
	public MetaNumberInfoEditorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaNumberInfoEditorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null is accepted and stored; an object of any other type throws ClassCastException.
		this.properties = (MetaNumberInfoEditorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNumberInfoEditor newObject = (MetaNumberInfoEditor) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNumberInfoEditor();
	}
}
