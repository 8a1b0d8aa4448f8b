/*
 * Describes a validate box control in form metadata, with the VALIDATEBOX kind and the ValidateBox
 * tag. It holds a typed properties object plus a prompt text kept on the control itself.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaValidateBoxProperties;

public class MetaValidateBox extends MetaComponent {
	public static final String TAG_NAME = "ValidateBox";
	/**
	 * Starts as the empty string, not null, but setPromptText accepts any value, including null.
	 */
	private String promptText = "";

	private MetaValidateBoxProperties properties = new MetaValidateBoxProperties();

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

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

	/**
	 * Clones the properties, then copies the prompt text; the String needs no deep copy because it
	 * cannot change.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaValidateBox newObject = (MetaValidateBox) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setPromptText(promptText);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaValidateBox();
	}
}
