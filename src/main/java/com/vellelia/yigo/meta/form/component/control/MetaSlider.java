/*
 * Describes a slider control in form metadata: it reports its control type and tag name and keeps
 * one MetaSliderProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

public class MetaSlider extends MetaComponent {
	public static final String TAG_NAME = "Slider";

	/**
	 * Set at construction, so a fresh slider starts with a properties object.
	 */
	private MetaSliderProperties properties = new MetaSliderProperties();

	@Override
	public int getControlType() {
		return ControlType.SLIDER;
	}

	@Override
	public MetaSliderProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSliderProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaSliderProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSlider newObject = (MetaSlider) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSlider();
	}
}
