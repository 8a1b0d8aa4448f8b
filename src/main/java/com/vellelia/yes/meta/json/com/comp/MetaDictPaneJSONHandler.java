/*
 * Serializes dictionary pane controls through the shared component handler, plugging in a
 * dedicated properties handler; newInstance supplies a blank pane when JSON is read.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDictPanePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDictPane;

public class MetaDictPaneJSONHandler extends BaseComponentJSONHandler<MetaDictPane>{

	public MetaDictPaneJSONHandler() {
		this.propertiesJSONHandler = new MetaDictPanePropertiesJSONHandler();
	}
	
	@Override
	public MetaDictPane newInstance() {
		return new MetaDictPane();
	}

}
