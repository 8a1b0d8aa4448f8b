/*
 * Hooks progress indicators into the generic component JSON handler; each handler instance gets
 * its own progress-indicator properties handler in the inherited field, and newInstance builds an
 * empty MetaProgressIndicator.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaProgressIndicatorPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;

public class MetaProgressIndicatorJSONHandler extends BaseComponentJSONHandler<MetaProgressIndicator> {

	public MetaProgressIndicatorJSONHandler() {
		this.propertiesJSONHandler = new MetaProgressIndicatorPropertiesJSONHandler();
	}

	@Override
	public MetaProgressIndicator newInstance() {
		return new MetaProgressIndicator();
	}
	
}
