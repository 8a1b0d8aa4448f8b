/*
 * Component JSON handler for MetaBPMGraph: the constructor sets the inherited
 * propertiesJSONHandler to a MetaBPMGraphPropertiesJSONHandler, and newInstance supplies a fresh
 * MetaBPMGraph to be filled.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaBPMGraphPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;

public class MetaBPMGraphJSONHandler extends BaseComponentJSONHandler<MetaBPMGraph> {
	public MetaBPMGraphJSONHandler() {
		this.propertiesJSONHandler = new MetaBPMGraphPropertiesJSONHandler();
	}

	@Override
	public MetaBPMGraph newInstance() {
		return new MetaBPMGraph();
	}
}
