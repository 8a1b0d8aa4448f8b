/*
 * Returns the segmented control as given; the grid cell is ignored and no properties are merged.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class SegmentedControlMerge {

	public static MetaSegmentedControl merge(MetaSegmentedControl src, MetaGridCell dest) {
		return src;
	}
}
