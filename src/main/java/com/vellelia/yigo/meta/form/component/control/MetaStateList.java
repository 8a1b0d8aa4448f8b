/*
 * Describes a state list control in form metadata: it reports its control type and tag name and
 * keeps one MetaStateListProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateListProperties;

public class MetaStateList extends MetaComponent {
	public static final String TAG_NAME = "StateList";

	/**
	 * Created with the control, so a new state list already has a properties object.
	 */
	private MetaStateListProperties properties = new MetaStateListProperties();

	@Override
	public int getControlType() {
		return ControlType.STATELIST;
	}

	@Override
	public MetaStateListProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaStateListProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaStateListProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaStateList newObject = (MetaStateList) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStateList();
	}
}
