/*
 * Builds a MetaFlatCanvas component and attaches a handler for its flat-canvas-specific
 * properties.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFlatCanvasPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

public class MetaFlatCanvasJSONHandler extends BaseComponentJSONHandler<MetaFlatCanvas> {

	public MetaFlatCanvasJSONHandler(){
		super();
		// Runs after super() completes, so this handler overrides any value the base constructor
		// put in the field.
		this.propertiesJSONHandler = new MetaFlatCanvasPropertiesJSONHandler();
	}
	
	@Override
	public MetaFlatCanvas newInstance() {
		return new MetaFlatCanvas();
	}

}
