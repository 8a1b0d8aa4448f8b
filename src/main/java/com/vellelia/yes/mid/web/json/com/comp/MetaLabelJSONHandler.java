/*
 * Converts label controls to and from JSON using only the inherited component handling. The only
 * additions are a label-specific properties handler and a factory for blank labels.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaLabelPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class MetaLabelJSONHandler extends BaseComponentJSONHandler<MetaLabel> {

	public MetaLabelJSONHandler() {
		this.propertiesJSONHandler = new MetaLabelPropertiesJSONHandler();
	}

	@Override
	public MetaLabel newInstance() {
		return new MetaLabel();
	}
}
