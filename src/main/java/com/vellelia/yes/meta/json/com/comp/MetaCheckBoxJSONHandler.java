/*
 * Component JSON handler for MetaCheckBox: the constructor sets the inherited
 * propertiesJSONHandler to a MetaCheckBoxPropertiesJSONHandler, and newInstance supplies a fresh
 * MetaCheckBox to be filled.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaCheckBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class MetaCheckBoxJSONHandler extends BaseComponentJSONHandler<MetaCheckBox> {
	public MetaCheckBoxJSONHandler() {
		this.propertiesJSONHandler = new MetaCheckBoxPropertiesJSONHandler();
	}

	@Override
	public MetaCheckBox newInstance() {
		return new MetaCheckBox();
	}
}
