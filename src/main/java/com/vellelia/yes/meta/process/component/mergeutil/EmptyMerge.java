/*
 * Merges a grid cell's MetaEmptyProperties into a MetaEmpty control's properties through merge and
 * returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaEmpty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class EmptyMerge {

	public static MetaEmpty merge(MetaEmpty src, MetaGridCell dest) {
		MetaEmptyProperties metaEmpty = src.getProperties();
		// The cast throws ClassCastException when the cell holds another properties type.
		MetaEmptyProperties extMetaEmpty = (MetaEmptyProperties) dest.getProperties();
		
		metaEmpty.merge(extMetaEmpty);

		return src;
	}

}
