/*
 * Describes a step editor control in form metadata whose limits, step and show type all live in a
 * MetaStepEditorProperties object. The getters read straight through that object, and getScale
 * derives from the same three numbers how many decimal places to show.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import java.math.BigDecimal;

public class MetaStepEditor extends MetaComponent {
	public static final String TAG_NAME = "StepEditor";

	private MetaStepEditorProperties properties = new MetaStepEditorProperties();

	public BigDecimal getMaxValue() {
		return properties.getMaxValue();
	}

	public BigDecimal getMinValue() {
		return properties.getMinValue();
	}

	/**
	 * The display style: the show type of its properties.
	 */
	public int getStyle() {
		return properties.getShowType();
	}

	/**
	 * The decimal places the editor shows: the most of its minimum, maximum and step values.
	 */
	public int getScale() {
		int scale = 0;
		// Example: a minimum of 0, a maximum of 100.50 and a step of 0.25 strip to scales 0, 1 and
		// 2, so the result is 2. Null values are skipped, and if all three are null the result is
		// 0.
		for (BigDecimal value : new BigDecimal[] { properties.getMinValue(), properties.getMaxValue(), properties.getStep() }) {
			if (value != null) {
				// stripTrailingZeros can give a negative scale, as when 100 becomes 1E+2 with
				// scale -2, but taking the max with the running value, which starts at 0, keeps
				// the result at 0 or above.
				scale = Math.max(scale, value.stripTrailingZeros().scale());
			}
		}
		return scale;
	}

	public BigDecimal getStep() {
		return properties.getStep();
	}

	@Override
	public int getControlType() {
		return ControlType.STEPEDITOR;
	}

	@Override
	public MetaStepEditorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaStepEditorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// is stored.
		this.properties = (MetaStepEditorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaStepEditor newObject = (MetaStepEditor) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStepEditor();
	}
}
