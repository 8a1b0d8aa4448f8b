/*
 * Handles MetaCountDownView through BaseComponentJSONHandler. Its only type-specific parts are the
 * instance factory and the properties handler that the constructor stores in the inherited
 * propertiesJSONHandler field.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCountDownViewPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;

public class MetaCountDownViewJSONHandler extends BaseComponentJSONHandler<MetaCountDownView>{
	
	public MetaCountDownViewJSONHandler() {
		super();
		propertiesJSONHandler = new MetaCountDownViewPropertiesJSONHandler();
	}

	@Override
	public MetaCountDownView newInstance() {
		return new MetaCountDownView();
	}

}
