/*
 * Describes a count-up control whose settings sit in one MetaCountUpProperties object, reached
 * through getProperties and setProperties. The control has a fixed tag and numeric control type,
 * and newInstance returns a blank instance whose properties object already exists.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;

public class MetaCountUp extends MetaComponent {
	
	public static final String TAG_NAME = "CountUp";
	
	private MetaCountUpProperties properties = new MetaCountUpProperties();
	
	public void setProperties(MetaCountUpProperties properties) {
		this.properties = properties;
	}
	
	public MetaCountUpProperties getProperties() {
		return properties;
	}
	
	public int getControlType() {
		return 287;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCountUp();
	}

}
