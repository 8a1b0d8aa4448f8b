/*
 * Folds a toggle-button grid cell's properties into a toggle-button control's properties and
 * returns the same control object it received.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ToggleButtonMerge {
	
	public static MetaToggleButton merge(MetaToggleButton meta, MetaGridCell extCell) {
		MetaToggleButtonProperties metaToggleButton = meta.getProperties();
		// A cell carrying other properties causes a ClassCastException here, before any merge
		// happens.
		MetaToggleButtonProperties extMetaToggleButton = (MetaToggleButtonProperties)extCell.getProperties();

		metaToggleButton.merge(extMetaToggleButton);
		
		return meta;
	}

}
