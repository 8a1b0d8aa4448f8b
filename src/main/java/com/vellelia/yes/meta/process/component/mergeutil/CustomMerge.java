/*
 * Returns the custom component as given; the grid cell is ignored and nothing is merged.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CustomMerge {

	public static MetaCustom merge(MetaCustom src, MetaGridCell dest) {
		return src;
	}
}
