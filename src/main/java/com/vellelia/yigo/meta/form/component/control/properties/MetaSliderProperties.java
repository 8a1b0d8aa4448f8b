/*
 * Holds the settings of a slider: its maximum and minimum positions, the step, the bar and
 * progress colours, and whether several values may be chosen. merge fills in each field still at
 * its default from another instance, and clone copies all six fields.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaSliderProperties extends AbstractMetaObject implements IPropertyMerger<MetaSliderProperties> {
	/**
	 * The three numbers start at 0, and merge treats 0 as unset.
	 */
	private Integer maxPos = 0;
	private Integer minPos = 0;
	private Integer stepValue = 0;
	private String barColor = "";
	private String progressColor = "";
	private boolean allowMultiSelection = false;

	public Integer getMaxPos() {
		return maxPos;
	}

	public void setMaxPos(Integer maxPos) {
		this.maxPos = maxPos;
	}

	public Integer getMinPos() {
		return minPos;
	}

	public void setMinPos(Integer minPos) {
		this.minPos = minPos;
	}

	public Integer getStepValue() {
		return stepValue;
	}

	public void setStepValue(Integer stepValue) {
		this.stepValue = stepValue;
	}

	public String getBarColor() {
		return barColor;
	}

	public void setBarColor(String barColor) {
		this.barColor = barColor;
	}

	public String getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(String progressColor) {
		this.progressColor = progressColor;
	}

	public boolean isAllowMultiSelection() {
		return allowMultiSelection;
	}

	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaSliderProperties properties) {
		// The defaults come from a new instance. For maxPos 0 and minPos 10 merged with 100 and 5,
		// the result is maxPos 100 and minPos 10.
		MetaSliderProperties defaults = new MetaSliderProperties();
		if (Objects.equals(maxPos, defaults.maxPos)) {
			maxPos = properties.maxPos;
		}
		if (Objects.equals(minPos, defaults.minPos)) {
			minPos = properties.minPos;
		}
		if (Objects.equals(stepValue, defaults.stepValue)) {
			stepValue = properties.stepValue;
		}
		// The colours count as unset while they equal the empty default.
		if (Objects.equals(barColor, defaults.barColor)) {
			barColor = properties.barColor;
		}
		if (Objects.equals(progressColor, defaults.progressColor)) {
			progressColor = properties.progressColor;
		}
		// The boolean is boxed for Objects.equals, so a false value takes the other's setting; a
		// value set to false on purpose is overwritten too.
		if (Objects.equals(allowMultiSelection, defaults.allowMultiSelection)) {
			allowMultiSelection = properties.allowMultiSelection;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSliderProperties newObject = new MetaSliderProperties();
		// The fields are immutable values or primitives, so the copy shares nothing that can
		// change.
		newObject.setMaxPos(maxPos);
		newObject.setMinPos(minPos);
		newObject.setStepValue(stepValue);
		newObject.setBarColor(barColor);
		newObject.setProgressColor(progressColor);
		newObject.setAllowMultiSelection(allowMultiSelection);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSliderProperties();
	}
}
