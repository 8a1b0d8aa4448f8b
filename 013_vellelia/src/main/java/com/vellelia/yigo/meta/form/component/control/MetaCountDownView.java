/*
 * Describes a countdown control in form metadata. Every setting lives in one
 * MetaCountDownViewProperties object, and the typed getters and setters here only forward to it.
 * getTagName and getControlType return the fixed tag and numeric type that identify the control,
 * and newInstance returns a blank one. clone copies the component through MetaComponent and then
 * gives the copy its own clone of the properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

public class MetaCountDownView extends MetaComponent {
	
	public static final String TAG_NAME = "CountDownView";

	/**
	 * Created along with the instance, so the forwarding accessors work on a fresh control.
	 * setProperties replaces the whole object, and the accessors then read and write the
	 * replacement.
	 */
	private MetaCountDownViewProperties metaProperties = new MetaCountDownViewProperties();
	
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast means any properties object of another type fails here with ClassCastException.
		this.metaProperties = (MetaCountDownViewProperties) properties;
	}

	@Override
	public int getControlType() {
		return 281;
	}

	@Override
	public MetaCountDownViewProperties getProperties() {
		return this.metaProperties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public MetaCountDownView newInstance() {
		return new MetaCountDownView();
	}

	@Override
	public MetaCountDownView clone() {
		MetaCountDownView metaObject = (MetaCountDownView) super.clone();
		// Cloning the properties stops the copy from sharing settings with the original, and a
		// null properties object stays null in the copy.
		metaObject.setProperties(metaProperties == null ? null : this.metaProperties.clone());
		return metaObject;
	}
	
	public Integer getMaxTime() {
		return metaProperties.getMaxTime();
	}
	
	public void setMaxTime(Integer maxTime) {
		metaProperties.setMaxTime(maxTime);
	}
	
	public Boolean isRepeat() {
		return metaProperties.isRepeat();
	}
	
	public void setRepeat(Boolean repeat) {
		metaProperties.setRepeat(repeat);
	}
	
	public Integer getStyle() {
		return metaProperties.getStyle();
	}
	
	public void setStyle(Integer style) {
		metaProperties.setStyle(style);
	}
	
	public Integer getStepper() {
		return metaProperties.getStepper();
	}
	
	public void setStepper(Integer stepper) {
		metaProperties.setStepper(stepper);
	}
	
	public MetaBaseScript getOnFinish() {
		return metaProperties.getOnFinish();
	}
	
	public void setOnFinish(MetaBaseScript onFinish) {
		metaProperties.setOnFinish(onFinish);
	}
	
	public MetaBaseScript getOnClick() {
		return metaProperties.getOnClick();
	}
	
	public void setOnClick(MetaBaseScript onClick) {
		metaProperties.setOnClick(onClick);
	}
	
	public String getEndCaption() {
		return metaProperties.getEndCaption();
	}
	
	public void setEndCaption(String endCaption) {
		metaProperties.setEndCaption(endCaption);
	}
	
}
