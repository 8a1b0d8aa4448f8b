/*
 * Handles MetaCountUp through BaseComponentJSONHandler, adding only the instance factory and a
 * MetaCountUpPropertiesJSONHandler placed in the inherited propertiesJSONHandler field.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountUpPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCountUp;

public class MetaCountUpJSONHandler extends BaseComponentJSONHandler<MetaCountUp> {

	public MetaCountUpJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaCountUpPropertiesJSONHandler();
	}
	
	@Override
	public MetaCountUp newInstance() {
		return new MetaCountUp();
	}

}
