/*
 * Returns a month-picker control as given; both properties objects are fetched, but no merge is
 * called between them.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class MonthPickerMerge {

	public static MetaMonthPicker merge(MetaMonthPicker src, MetaGridCell dest) {

		MetaMonthPickerProperties metaMonthPicker = src.getProperties();
		// The cast still runs, so a cell with mismatched properties throws ClassCastException.
		MetaMonthPickerProperties extMetaMonthPicker = (MetaMonthPickerProperties) dest.getProperties();

	
		return src;
	}

}
