/*
 * Ties the base component JSON handler to the countdown control by providing a new empty countdown
 * and the properties handler written for it.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaTimeCountDownPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaTimeCountDown;

public class MetaTimeCountDownJSONHandler extends
		BaseComponentJSONHandler<MetaTimeCountDown> {
	/**
	 * The countdown's properties handler is placed in the inherited field when this handler is
	 * built.
	 */
	public MetaTimeCountDownJSONHandler() {
		this.propertiesJSONHandler = new MetaTimeCountDownPropertiesJSONHandler();
	}

	@Override
	public MetaTimeCountDown newInstance() {
		return new MetaTimeCountDown();
	}
}
