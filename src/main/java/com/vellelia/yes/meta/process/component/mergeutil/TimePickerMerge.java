/*
 * Merges a time-picker grid cell's properties into a time-picker control and returns that same
 * control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class TimePickerMerge {
	
	public static MetaTimePicker merge(MetaTimePicker meta, MetaGridCell extCell) {
		// Either cast throws ClassCastException if the control or the cell carries properties of a
		// different type.
		MetaTimePickerProperties metaTimePicker = (MetaTimePickerProperties) meta.getProperties();
		MetaTimePickerProperties extMetaTimePicker = (MetaTimePickerProperties)extCell.getProperties();

		metaTimePicker.merge(extMetaTimePicker);
		
		return meta;
	}

}
