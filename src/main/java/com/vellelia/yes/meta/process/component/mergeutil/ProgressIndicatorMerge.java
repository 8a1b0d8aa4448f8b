/*
 * Passes a grid cell's progress-indicator properties to merge on a progress-indicator control's
 * properties, then returns that control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ProgressIndicatorMerge {

	public static MetaProgressIndicator merge(MetaProgressIndicator src, MetaGridCell dest) {
		MetaProgressIndicatorProperties metaProgressIndicator = src.getProperties();
		// A null dest throws NullPointerException, and any other properties type on the cell fails
		// this cast with ClassCastException.
		MetaProgressIndicatorProperties extMetaProgressIndicator = (MetaProgressIndicatorProperties) dest.getProperties();
		metaProgressIndicator.merge(extMetaProgressIndicator);

		return src;
	}
}
