/*
 * Serializes a check list box through the base component builder; the constructor puts
 * CheckListBoxPropertiesJSONBuilder in the inherited propertiesJSONBuilder field.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CheckListBoxPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

public class CheckListBoxJSONBuilder extends BaseComponentJSONBuilder<MetaCheckListBox>{

	public CheckListBoxJSONBuilder(){
		this.propertiesJSONBuilder = new CheckListBoxPropertiesJSONBuilder();
	}
}
