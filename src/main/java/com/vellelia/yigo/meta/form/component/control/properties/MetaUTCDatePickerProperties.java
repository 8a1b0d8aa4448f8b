/*
 * Date picker properties whose constructor switches on date-only mode; clone and newInstance
 * return this subclass, so copies keep that type.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaUTCDatePickerProperties extends MetaDatePickerProperties {
		
	public MetaUTCDatePickerProperties() {
		setOnlyDate(true);
	}
	
	@Override
	public AbstractMetaObject clone() {
		return (MetaUTCDatePickerProperties) super.clone();
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUTCDatePickerProperties();
	}
}
