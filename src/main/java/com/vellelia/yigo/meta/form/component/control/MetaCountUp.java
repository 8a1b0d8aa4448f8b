/*
 * Describes a count-up control as form metadata. Its rolling type and rolling line count live in a
 * MetaCountUpProperties object that the accessors read and write through, and setProperties swaps
 * that object out.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;

public class MetaCountUp extends MetaComponent {

	public final static String TAG_NAME = "CountUp";
	/**
	 * Starts with default properties. The rolling accessors dereference it without a null check.
	 */
	private MetaCountUpProperties properties = new MetaCountUpProperties();

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Casting setter: other object types throw ClassCastException, and null is stored as is.
		this.properties = (MetaCountUpProperties) properties;
	}

	@Override
	public MetaCountUpProperties getProperties() {
		return this.properties;
	}

	public int getRollingType() {
		return this.properties.getRollingType();
	}

	public void setRollingType(int rollingType) {
		this.properties.setRollingType(rollingType);
	}

	public int getRollingLines() {
		return this.properties.getRollingLines();
	}

	public void setRollingLines(int rollingLines) {
		this.properties.setRollingLines(rollingLines);
	}

	@Override
	public int getControlType() {
		return 287;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public MetaCountUp newInstance() {
		return new MetaCountUp();
	}

}
