/*
 * Passes a grid cell's label properties to merge on a label control's properties, then returns
 * that label.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class LabelMerge {
	public static MetaLabel merge(MetaLabel src, MetaGridCell dest) {
		
		MetaLabelProperties metaLabel = src.getProperties();
		MetaLabelProperties extMetaLabel = (MetaLabelProperties) dest.getProperties();
		// The control's properties receive the call, and the cell's properties are the argument.
		metaLabel.merge(extMetaLabel);
		
		return src;
	}

}
