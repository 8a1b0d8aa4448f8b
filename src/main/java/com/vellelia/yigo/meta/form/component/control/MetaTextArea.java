/*
 * Describes a multi-line text input control in form metadata. It reports the TEXTAREA control kind
 * and the TextArea tag, and keeps its settings in a separate properties object that callers read
 * through getProperties or the getMaxLength shortcut.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

public class MetaTextArea extends MetaComponent {
	public static final String TAG_NAME = "TextArea";

	private MetaTextAreaProperties properties = new MetaTextAreaProperties();

	/**
	 * Delegates to the properties object, so it throws a NullPointerException if setProperties was
	 * given null.
	 */
	public int getMaxLength() {
		return properties.getMaxLength();
	}

	@Override
	public int getControlType() {
		return ControlType.TEXTAREA;
	}

	@Override
	public MetaTextAreaProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaTextAreaProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaTextAreaProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Replaces the properties taken over by super.clone with the result of properties.clone(), and
	 * a null properties object stays null.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaTextArea newObject = (MetaTextArea) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTextArea();
	}
}
