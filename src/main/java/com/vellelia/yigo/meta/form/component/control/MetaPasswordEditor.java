/*
 * Describes a password editor control. A leading icon string is kept on the component, and a
 * properties object supplies the embedded text and prompt text through pass-through getters. clone
 * copies the cloned properties and the icon string.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

public class MetaPasswordEditor extends MetaComponent {
	public static final String TAG_NAME = "PasswordEditor";
	/**
	 * Stored on the component rather than in properties, so clone sets it in a separate step.
	 */
	private String preIcon = "";

	private MetaPasswordEditorProperties properties = new MetaPasswordEditorProperties();

	public String getPreIcon() {
		return preIcon;
	}

	public void setPreIcon(String preIcon) {
		this.preIcon = preIcon;
	}

	public String getEmbedText() {
		// This getter and getPromptText both throw NullPointerException if setProperties was given
		// null.
		return properties.getEmbedText();
	}

	public String getPromptText() {
		return properties.getPromptText();
	}

	@Override
	public int getControlType() {
		return ControlType.PASSWORDEDITOR;
	}

	@Override
	public MetaPasswordEditorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaPasswordEditorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaPasswordEditorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPasswordEditor newObject = (MetaPasswordEditor) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setPreIcon(preIcon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPasswordEditor();
	}
}
