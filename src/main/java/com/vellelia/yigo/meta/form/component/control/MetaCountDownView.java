/*
 * Describes a countdown view control as form metadata. Its settings live in a
 * MetaCountDownViewProperties object that each accessor reads or writes through. The settings
 * cover maximum time, repetition, style, stepper, end caption, and two script hooks stored as
 * MetaBaseScript values, one for finishing and one for clicks. clone copies the component and then
 * hands the copy a clone of the properties, and setProperties lets a loader replace the whole
 * properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

public class MetaCountDownView extends MetaComponent {

	public static final String TAG_NAME = "CountDownView";
	/**
	 * Initialized inline so that a new view always starts with default properties. Only
	 * setProperties can change it on this object, and null is accepted there.
	 */
	private MetaCountDownViewProperties metaProperties = new MetaCountDownViewProperties();

	public void setProperties(AbstractMetaObject metaProperties) {
		// Casting setter: any object type other than MetaCountDownViewProperties throws
		// ClassCastException, while null passes through.
		this.metaProperties = (MetaCountDownViewProperties) metaProperties;

	}

	public int getControlType() {
		return 281;
	}

	@Override
	public MetaCountDownViewProperties getProperties() {
		return this.metaProperties;
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public MetaCountDownView newInstance() {
		// Returns a fresh view with default properties; nothing is copied from this view.
		return new MetaCountDownView();
	}

	public MetaCountDownView clone() {
		MetaCountDownView metaObject = (MetaCountDownView) super.clone();
		// Null-checked, so cloning a view whose properties were set to null produces a copy with
		// null properties instead of failing.
		metaObject.setProperties(this.metaProperties == null ? null : this.metaProperties.clone());
		return metaObject;
	}

	/**
	 * @MM_ASSIGN_IF(1,CountdownType)
	 */
	public int getMaxTime() {
		// This accessor and all the ones below it dereference metaProperties without a null check,
		// so they need the properties to be set.
		return this.metaProperties.getMaxTime();
	}

	/**
	 * @MM_ASSIGN_IF(1,CountdownType)
	 */
	public void setMaxTime(int maxTime) {
		this.metaProperties.setMaxTime(maxTime);
	}

	/**
	 * @MM_ASSIGN_IF(1,CountdownType)
	 */
	public boolean isRepeat() {
		return this.metaProperties.isRepeat();
	}

	/**
	 * @MM_ASSIGN_IF(1,CountdownType)
	 */
	public void setRepeat(boolean repeat) {
		this.metaProperties.setRepeat(repeat);
	}

	/**
	 * @MM_ASSIGN_IF(1,ve)
	 */
	public int getStyle() {
		return this.metaProperties.getStyle();
	}

	/**
	 * @MM_ASSIGN_IF(1,ve)
	 */
	public void setStyle(int style) {
		this.metaProperties.setStyle(style);
	}

	/**
	 * @MM_ASSIGN_IF(2)
	 */
	public int getStepper() {
		return this.metaProperties.getStepper();
	}

	/**
	 * @MM_ASSIGN_IF(2)
	 */
	public void setStepper(int stepper) {
		this.metaProperties.setStepper(stepper);
	}

	/**
	 * @MM_ASSIGN_IF(2, il2)
	 */
	public MetaBaseScript getOnFinish() {
		return this.metaProperties.getOnFinish();
	}

	/**
	 * @MM_ASSIGN_IF(2, il2)
	 */
	public void setOnFinish(MetaBaseScript onFinish) {
		this.metaProperties.setOnFinish(onFinish);
	}

	/**
	 * @MM_ASSIGN_IF(3, onClick)
	 */
	public MetaBaseScript getOnClick() {
		return this.metaProperties.getOnClick();
	}

	/**
	 * @MM_ASSIGN_IF(3, onClick)
	 */
	public void setOnClick(MetaBaseScript onClick) {
		this.metaProperties.setOnClick(onClick);
	}

	/**
	 * @MM_ASSIGN(EndCaption)
	 */
	public String getEndCaption() {
		return this.metaProperties.getEndCaption();
	}
	
	/**
	 * @MM_ASSIGN(EndCaption)
	 */
	public void setEndCaption(String endCaption) {
		this.metaProperties.setEndCaption(endCaption);
	}
	
}
