/*
 * Pairs the base component handler with a segmented-control properties handler, which the
 * constructor assigns to the inherited field, and creates new MetaSegmentedControl instances
 * through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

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
