/*
 * Extends the generic component JSON handler for search boxes: construction installs a search-box
 * properties handler in the inherited propertiesJSONHandler field, and newInstance returns a new
 * empty MetaSearchBox.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSearchBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;

public class MetaSearchBoxJSONHandler extends BaseComponentJSONHandler<MetaSearchBox> {

	public MetaSearchBoxJSONHandler() {
		this.propertiesJSONHandler = new MetaSearchBoxPropertiesJSONHandler();
	}

	@Override
	public MetaSearchBox newInstance() {
		return new MetaSearchBox();
	}
	
}
