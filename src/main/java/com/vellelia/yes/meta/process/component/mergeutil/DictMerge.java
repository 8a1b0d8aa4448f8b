/*
 * Passes a grid cell's MetaDictProperties to merge on a MetaDict's own properties and returns that
 * MetaDict.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class DictMerge {
	public static MetaDict merge(MetaDict src,MetaGridCell dest){
		
		MetaDictProperties metaDict =  src.getProperties();
		MetaDictProperties   extMetaDict = (MetaDictProperties) dest.getProperties();
		metaDict.merge(extMetaDict);
		// This is the same instance as src, not a copy.
		return src;
	}

}
