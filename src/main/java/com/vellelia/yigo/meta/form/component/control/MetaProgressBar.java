/*
 * Describes a progress bar control in form metadata. The dynamic flag, repeat flag and initial
 * position are fields on the control, while bar color, range, step and style are read through the
 * MetaProgressBarProperties object. clone copies the three fields and a clone of the properties,
 * so the copy carries both.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

public class MetaProgressBar extends MetaComponent {
	public static final String TAG_NAME = "ProgressBar";
	private boolean dynamic = false;
	/**
	 * Defaults to 0, and setInitPos stores any int without checking it against the minimum or
	 * maximum position.
	 */
	private int initPos = 0;

	public int getInitPos() {
		return initPos;
	}

	public void setInitPos(int initPos) {
		this.initPos = initPos;
	}
	private boolean repeat = false;

	private MetaProgressBarProperties properties = new MetaProgressBarProperties();

	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * This getter and the four after it read straight through properties, so a properties object
	 * must be set before they are called.
	 */
	public String getBarColor() {
		return properties.getBarColor();
	}

	public Integer getMaxPos() {
		return properties.getMaxPos();
	}

	public Integer getMinPos() {
		return properties.getMinPos();
	}

	public String getProgressColor() {
		return properties.getProgressColor();
	}

	public Integer getStepValue() {
		return properties.getStepValue();
	}

	public int getStyle() {
		return properties.getStyle();
	}

	@Override
	public int getControlType() {
		return ControlType.PROGRESSBAR;
	}

	@Override
	public MetaProgressBarProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaProgressBarProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// is stored.
		this.properties = (MetaProgressBarProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProgressBar newObject = (MetaProgressBar) super.clone();
		// The properties are cloned first, and the field copies that follow carry values that live
		// outside the properties object.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setDynamic(dynamic);
		newObject.setRepeat(repeat);
		newObject.setInitPos(initPos);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressBar();
	}
}
