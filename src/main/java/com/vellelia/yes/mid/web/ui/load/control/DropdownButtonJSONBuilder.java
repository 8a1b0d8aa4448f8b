/*
 * Serializes a dropdown button through the base component builder; the constructor installs
 * DropdownButtonPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DropdownButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;

public class DropdownButtonJSONBuilder extends BaseComponentJSONBuilder<MetaDropdownButton>{

	public DropdownButtonJSONBuilder(){
		this.propertiesJSONBuilder = new DropdownButtonPropertiesJSONBuilder();
	}
}
