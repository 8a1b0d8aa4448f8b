/*
 * Describes a switch control in form metadata: it reports its control type and tag name and keeps
 * one MetaSwitchProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;

public class MetaSwitch extends MetaComponent {
	public static final String TAG_NAME = "Switch";

	/**
	 * Set at construction, so a fresh switch starts with a properties object.
	 */
	private MetaSwitchProperties properties = new MetaSwitchProperties();

	@Override
	public int getControlType() {
		return ControlType.SWITCH;
	}

	@Override
	public MetaSwitchProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSwitchProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaSwitchProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSwitch newObject = (MetaSwitch) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSwitch();
	}
}
