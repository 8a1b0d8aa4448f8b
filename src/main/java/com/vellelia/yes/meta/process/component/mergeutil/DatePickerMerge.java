/*
 * Merges a grid cell's date-picker properties into a date-picker control through merge on its
 * properties object, then returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class DatePickerMerge {
	public static MetaDatePicker merge(MetaDatePicker src, MetaGridCell dest) {
		MetaDatePickerProperties metaDatePicker = src.getProperties();
		// The cast fails for a cell whose properties are not date-picker properties.
		MetaDatePickerProperties extMetaDatePicker = (MetaDatePickerProperties) dest.getProperties();

		metaDatePicker.merge(extMetaDatePicker);

		return src;
	}
}
