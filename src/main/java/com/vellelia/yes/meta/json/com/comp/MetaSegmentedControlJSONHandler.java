/*
 * Sets up segmented controls for the generic component JSON handling; the constructor stores a
 * segmented-control properties handler in the inherited propertiesJSONHandler field, and
 * newInstance yields a fresh MetaSegmentedControl from its no-argument constructor.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaSegmentedControlPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

public class MetaSegmentedControlJSONHandler extends BaseComponentJSONHandler<MetaSegmentedControl> {

	public MetaSegmentedControlJSONHandler() {
		this.propertiesJSONHandler = new MetaSegmentedControlPropertiesJSONHandler();
	}

	@Override
	public MetaSegmentedControl newInstance() {
		return new MetaSegmentedControl();
	}
	
}
