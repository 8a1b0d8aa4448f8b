/*
 * Passes a grid cell's bar-code properties to merge on a bar-code control's properties and returns
 * that same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaBarCoder;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBarCoderProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class BarCoderMerge {
	public static MetaBarCoder merge(MetaBarCoder src,MetaGridCell dest){
		
		MetaBarCoderProperties metaBarCoder =  src.getProperties();
		// The cast throws ClassCastException when the cell carries properties of another type.
		MetaBarCoderProperties   extMetaBarCoder = (MetaBarCoderProperties) dest.getProperties();
		
		metaBarCoder.merge(extMetaBarCoder);
		
		return src;
	}
}
