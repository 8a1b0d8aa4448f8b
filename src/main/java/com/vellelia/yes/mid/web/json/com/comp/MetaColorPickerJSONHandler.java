/*
 * Component JSON handler for color pickers: newInstance returns null, and it assigns no properties
 * handler of its own.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

public class MetaColorPickerJSONHandler extends BaseComponentJSONHandler<MetaColorPicker>{

	@Override
	public MetaColorPicker newInstance() {
		return null;
	}

}
