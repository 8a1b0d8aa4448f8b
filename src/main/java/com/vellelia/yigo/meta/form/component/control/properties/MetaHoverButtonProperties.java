/*
 * Button properties with one extra location value, which defaults to 10. newInstance yields this
 * subclass.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaHoverButtonProperties extends MetaButtonProperties {
	private int location = 10;

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHoverButtonProperties();
	}
}
