/*
 * Merges a UTC date-picker grid cell's properties into a UTC date-picker control's properties and
 * returns the control passed in.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class UTCDatePickerMerge {
	
	public static MetaUTCDatePicker merge(MetaUTCDatePicker meta, MetaGridCell extCell) {
		MetaUTCDatePickerProperties metaUTCDatePicker = meta.getProperties();
		// Throws ClassCastException before merging if the cell holds another properties type.
		MetaUTCDatePickerProperties extMetaUTCDatePicker = (MetaUTCDatePickerProperties)extCell.getProperties();

		metaUTCDatePicker.merge(extMetaUTCDatePicker);
		
		return meta;
	}

}
