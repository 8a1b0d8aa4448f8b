/*
 * Handles MetaDict through BaseComponentJSONHandler, contributing only newInstance and a
 * MetaDictPropertiesJSONHandler set in the inherited propertiesJSONHandler field.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDictPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class MetaDictJSONHandler extends BaseComponentJSONHandler<MetaDict> {

	public MetaDictJSONHandler() {
		super();
		
		this.propertiesJSONHandler = new MetaDictPropertiesJSONHandler();
	}

	@Override
	public MetaDict newInstance() {
		return new MetaDict();
	}

}
