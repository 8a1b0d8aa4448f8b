/*
 * Calls merge on a score-bar control's properties with the grid cell's score-bar properties,
 * returning the same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ScoreBarMerge {

	public static MetaScoreBar merge(MetaScoreBar src, MetaGridCell dest) {
		MetaScoreBarProperties metaScoreBar = src.getProperties();
		MetaScoreBarProperties extMetaScoreBar = (MetaScoreBarProperties) dest.getProperties();
		// The control's properties receive the call, and the cell's properties are the argument.
		metaScoreBar.merge(extMetaScoreBar);

		return src;
	}

}
