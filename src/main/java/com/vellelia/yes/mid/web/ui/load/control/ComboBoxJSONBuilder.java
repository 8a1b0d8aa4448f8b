/*
 * Serializes a combo box through the base component builder; its constructor installs
 * ComboBoxPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ComboBoxPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

public class ComboBoxJSONBuilder extends BaseComponentJSONBuilder<MetaComboBox>{

	public ComboBoxJSONBuilder(){
		this.propertiesJSONBuilder = new ComboBoxPropertiesJSONBuilder();
	}
}
