/*
 * Calls merge on a count-up control's properties with the matching grid-cell properties, then
 * returns the same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaCountUp;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CountUpMerge {
	
	public static MetaCountUp  merge(MetaCountUp src,MetaGridCell dest){
		MetaCountUpProperties metaCountUp =  src.getProperties();
		// A null dest throws NullPointerException before any merge runs.
		MetaCountUpProperties   extMetaCountUp = (MetaCountUpProperties) dest.getProperties();
		
		metaCountUp.merge(extMetaCountUp);
		
		return src;
	}

}
