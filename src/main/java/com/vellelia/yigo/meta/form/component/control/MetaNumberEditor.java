/*
 * Describes a number editor control whose settings are split between two places. Four display
 * flags are stored on the component, and the numeric format settings (precision, scale, rounding
 * mode and prompt text) are stored in a properties object. The precision, scale and rounding-mode
 * setters and all the format getters pass straight through to properties, so they act on whichever
 * properties object is current. clone sets the cloned properties first and then the four flags.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class MetaNumberEditor extends MetaComponent {
	public static final String TAG_NAME = "NumberEditor";
	/**
	 * All four flags start false and are copied one by one in clone, so any flag added here must
	 * also be copied there.
	 */
	private boolean useGroupingSeparator = false;
	private boolean selectOnFocus = false;
	private boolean integerValue = false;
	private boolean showZero = false;

	private MetaNumberEditorProperties properties = new MetaNumberEditorProperties();

	public boolean isUseGroupingSeparator() {
		return useGroupingSeparator;
	}

	public void setUseGroupingSeparator(boolean useGroupingSeparator) {
		this.useGroupingSeparator = useGroupingSeparator;
	}

	public boolean isSelectOnFocus() {
		return selectOnFocus;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	public boolean isShowZero() {
		return showZero;
	}

	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	public void setPrecision(Integer precision) {
		// Writes into the current properties object; once setProperties replaces it, values set
		// earlier stay with the old object.
		properties.setPrecision(precision);
	}

	public void setScale(Integer scale) {
		properties.setScale(scale);
	}

	/**
	 * Takes an int, while precision and scale take Integer, so only those two can be passed as
	 * null.
	 */
	public void setRoundingMode(int roundingMode) {
		properties.setRoundingMode(roundingMode);
	}

	public Integer getPrecision() {
		return properties.getPrecision();
	}

	public String getPromptText() {
		// Like the other getters here, this reads through properties and throws
		// NullPointerException if setProperties was given null.
		return properties.getPromptText();
	}

	public int getRoundingMode() {
		return properties.getRoundingMode();
	}

	public Integer getScale() {
		return properties.getScale();
	}

	@Override
	public int getControlType() {
		return ControlType.NUMBEREDITOR;
	}

	@Override
	public MetaNumberEditorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaNumberEditorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaNumberEditorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNumberEditor newObject = (MetaNumberEditor) super.clone();
		// Properties are set before the flags, but the steps touch separate fields, so the order
		// does not matter.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setUseGroupingSeparator(useGroupingSeparator);
		newObject.setSelectOnFocus(selectOnFocus);
		newObject.setIntegerValue(integerValue);
		newObject.setShowZero(showZero);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNumberEditor();
	}
}
