/*
 * Component JSON handler for check boxes: the constructor installs the check box properties
 * handler, and newInstance returns a new MetaCheckBox on each call.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class MetaCheckBoxJSONHandler extends BaseComponentJSONHandler<MetaCheckBox>{
	
	public MetaCheckBoxJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaCheckBoxPropertiesJSONHandler();
	}

	@Override
	public MetaCheckBox newInstance() {
		return new MetaCheckBox();
	}

}
