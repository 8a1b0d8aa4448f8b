/*
 * Merges a grid cell's progress-bar properties into a progress-bar control through merge on the
 * control's properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ProgressBarMerge {

	public static MetaProgressBar  merge(MetaProgressBar src, MetaGridCell dest) {
		MetaProgressBarProperties metaProgressBar = src.getProperties();
		MetaProgressBarProperties extMetaProgressBar = (MetaProgressBarProperties) dest.getProperties();
		metaProgressBar.merge(extMetaProgressBar);

		// This is the same src instance, not a copy.
		return src;
	}

}
