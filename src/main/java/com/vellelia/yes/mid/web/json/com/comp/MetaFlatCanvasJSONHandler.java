/*
 * Serializes flat canvas controls with the base component handler and a properties handler made
 * for flat canvases.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaFlatCanvasPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;

public class MetaFlatCanvasJSONHandler extends BaseComponentJSONHandler<MetaFlatCanvas> {

	/**
	 * The constructor sets the flat canvas properties handler after super(), replacing the one the
	 * base class set up.
	 */
	public MetaFlatCanvasJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaFlatCanvasPropertiesJSONHandler();
	}

	@Override
	public MetaFlatCanvas newInstance() {
		return new MetaFlatCanvas();
	}
}
