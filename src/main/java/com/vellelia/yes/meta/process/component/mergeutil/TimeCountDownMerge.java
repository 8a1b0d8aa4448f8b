/*
 * Merges a countdown grid cell's properties into a countdown control's properties, and returns the
 * control that was passed in so callers see the merged result on it.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaTimeCountDown;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class TimeCountDownMerge {
	
	public static MetaTimeCountDown merge(MetaTimeCountDown meta, MetaGridCell extCell) {
		MetaTimeCountDownProperties metaTimeCountDown = meta.getProperties();
		// The cast throws if the cell's properties are not countdown properties.
		MetaTimeCountDownProperties extMetaTimeCountDown = (MetaTimeCountDownProperties)extCell.getProperties();

		metaTimeCountDown.merge(extMetaTimeCountDown);
		
		return meta;
	}

}
