/*
 * Component JSON handler for BPM graph controls: the constructor installs the matching properties
 * handler, and newInstance returns a fresh MetaBPMGraph on each call.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaBPMGraphPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class MetaBPMGraphJSONHandler extends BaseComponentJSONHandler<MetaBPMGraph> {

	public MetaBPMGraphJSONHandler() {
		// The base constructor runs first, so the assignment that follows overrides anything it
		// left in the field.
		super();
		this.propertiesJSONHandler = new MetaBPMGraphPropertiesJSONHandler();
	}

	@Override
	public MetaBPMGraph newInstance() {
		return new MetaBPMGraph();
	}
}
