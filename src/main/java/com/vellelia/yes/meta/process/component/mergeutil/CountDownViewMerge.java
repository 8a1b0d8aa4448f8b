/*
 * Combines a grid cell's count-down-view properties with those of a count-down-view control
 * through merge on the control's properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CountDownViewMerge {
	
	public static MetaCountDownView  merge(MetaCountDownView src,MetaGridCell dest){
		
		MetaCountDownViewProperties metaCountDownView =  src.getProperties();
		// The cast throws ClassCastException if the cell's properties are of another type.
		MetaCountDownViewProperties   extMetaCountDownView = (MetaCountDownViewProperties) dest.getProperties();
		
		metaCountDownView.merge(extMetaCountDownView);
		
		return src;
	}

}
