/*
 * Serializes dictionary search box controls through the shared component handler, plugging in a
 * dedicated properties handler; newInstance supplies a blank search box when JSON is read back.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDictSearchBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDictSearchBox;

public class MetaDictSearchBoxJSONHandler extends BaseComponentJSONHandler<MetaDictSearchBox>{

	public MetaDictSearchBoxJSONHandler() {
		this.propertiesJSONHandler = new MetaDictSearchBoxPropertiesJSONHandler();
	}
	
	@Override
	public MetaDictSearchBox newInstance() {
		return new MetaDictSearchBox();
	}

}
