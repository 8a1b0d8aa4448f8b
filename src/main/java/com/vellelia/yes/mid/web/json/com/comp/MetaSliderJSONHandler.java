/*
 * Pairs the base component handler with a slider properties handler, which the constructor
 * assigns, and creates new MetaSlider instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSliderPropertiesJSONHandler;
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
