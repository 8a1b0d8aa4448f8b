/*
 * Component JSON handler for check list boxes: the constructor sets the matching properties
 * handler after the base constructor runs, and newInstance returns a new MetaCheckListBox each
 * time.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaCheckListBoxPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

public class MetaCheckListBoxJSONHandler extends BaseComponentJSONHandler<MetaCheckListBox> {

	public MetaCheckListBoxJSONHandler() {
		super();
		this.propertiesJSONHandler = new MetaCheckListBoxPropertiesJSONHandler();
	}

	@Override
	public MetaCheckListBox newInstance() {
		return new MetaCheckListBox();
	}
}
