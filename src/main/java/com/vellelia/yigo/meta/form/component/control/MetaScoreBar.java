/*
 * Describes a score bar control in form metadata: it reports its control type and tag name and
 * owns one MetaScoreBarProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

public class MetaScoreBar extends MetaComponent {
	public static final String TAG_NAME = "ScoreBar";

	/**
	 * Set at construction, so a new score bar starts with a properties object.
	 */
	private MetaScoreBarProperties properties = new MetaScoreBarProperties();

	@Override
	public int getControlType() {
		return ControlType.SCOREBAR;
	}

	@Override
	public MetaScoreBarProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaScoreBarProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaScoreBarProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaScoreBar newObject = (MetaScoreBar) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScoreBar();
	}
}
