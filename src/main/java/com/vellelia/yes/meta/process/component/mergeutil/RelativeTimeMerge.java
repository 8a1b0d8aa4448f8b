/*
 * Merges a grid cell's relative-time properties into a relative-time control by calling merge on
 * the control's properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaRelativeTime;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRelativeTimeProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class RelativeTimeMerge {

	public static MetaRelativeTime merge(MetaRelativeTime src, MetaGridCell dest) {
		MetaRelativeTimeProperties metaRelative = src.getProperties();
		// The cast fails on other property types.
		MetaRelativeTimeProperties extMetaRelative = (MetaRelativeTimeProperties) dest.getProperties();
		metaRelative.merge(extMetaRelative);

		return src;
	}

}
