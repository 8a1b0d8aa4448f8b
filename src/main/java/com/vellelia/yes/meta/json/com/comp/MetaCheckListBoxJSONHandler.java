/*
 * Binds the shared component JSON handling to MetaCheckListBox by choosing its properties handler
 * and its instance factory.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckListBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

/**
 * Serialises MetaCheckListBox, delegating its properties to MetaCheckListBoxPropertiesJSONHandler.
 */
public class MetaCheckListBoxJSONHandler extends BaseComponentJSONHandler<MetaCheckListBox> {

	/**
	 * Sets the inherited propertiesJSONHandler field, so each handler instance owns its own
	 * properties handler object.
	 */
	public MetaCheckListBoxJSONHandler() {
		this.propertiesJSONHandler = new MetaCheckListBoxPropertiesJSONHandler();
	}

	@Override
	public MetaCheckListBox newInstance() {
		return new MetaCheckListBox();
	}

}
