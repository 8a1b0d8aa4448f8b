/*
 * Converts progress-indicator controls to and from JSON through the inherited component handling.
 * It supplies a progress-indicator properties handler and a factory for empty instances.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaProgressIndicatorPropertiesJSONHandler;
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
