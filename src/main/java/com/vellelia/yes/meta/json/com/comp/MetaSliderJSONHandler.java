/*
 * Adapts the generic component JSON handler to sliders, assigning a slider properties handler to
 * the inherited field at construction and returning empty MetaSlider objects from newInstance.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaSliderPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;

public class MetaSliderJSONHandler extends BaseComponentJSONHandler<MetaSlider> {

	public MetaSliderJSONHandler() {
		this.propertiesJSONHandler = new MetaSliderPropertiesJSONHandler();
	}

	@Override
	public MetaSlider newInstance() {
		return new MetaSlider();
	}
	
}
