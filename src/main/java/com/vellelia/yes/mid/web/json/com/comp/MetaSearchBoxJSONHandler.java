/*
 * Pairs the base component handler with a search-box properties handler, which the constructor
 * assigns, and creates new MetaSearchBox instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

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
