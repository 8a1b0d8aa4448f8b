/*
 * Describes a relative time control in form metadata: it reports its control type and tag name and
 * owns one MetaRelativeTimeProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRelativeTimeProperties;

public class MetaRelativeTime extends MetaComponent {
	public static final String TAG_NAME = "RelativeTime";

	/**
	 * Set at construction, so a fresh control already has a properties object.
	 */
	private MetaRelativeTimeProperties properties = new MetaRelativeTimeProperties();

	@Override
	public int getControlType() {
		return ControlType.RELATIVETIME;
	}

	@Override
	public MetaRelativeTimeProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaRelativeTimeProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaRelativeTimeProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelativeTime newObject = (MetaRelativeTime) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelativeTime();
	}
}
