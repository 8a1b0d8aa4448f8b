/*
 * Component JSON handler for MetaColorPicker that leaves all work to the base class; newInstance
 * returns null and no properties handler is assigned.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

public class MetaColorPickerJSONHandler extends BaseComponentJSONHandler<MetaColorPicker> {

	@Override
	public MetaColorPicker newInstance() {
		return null;
	}

}
