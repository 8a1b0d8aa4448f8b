/*
 * Builds a MetaDict component and pairs it with the dictionary properties handler.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaDictPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class MetaDictJSONHandler extends BaseComponentJSONHandler<MetaDict>{

	public MetaDictJSONHandler(){
		super();
		// Assigned after super(), so it overrides the base constructor's value; subclasses can in
		// turn replace it after calling this constructor.
		this.propertiesJSONHandler = new MetaDictPropertiesJSONHandler();
	}
	
	@Override
	public MetaDict newInstance() {
		return new MetaDict();
	}
}
