/*
 * Serializes a countdown view through the base component builder; the constructor places
 * CountDownViewPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CountDownViewPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;

public class CountDownViewJSONBuilder extends BaseComponentJSONBuilder<MetaCountDownView> {

	public CountDownViewJSONBuilder() {
		this.propertiesJSONBuilder = new CountDownViewPropertiesJSONBuilder();
	}
}
