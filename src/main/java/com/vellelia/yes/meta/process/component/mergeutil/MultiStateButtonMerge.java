/*
 * Merges a grid cell's multi-state-button properties into a multi-state-button control by calling
 * merge on the control's properties, returning that same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class MultiStateButtonMerge {
	public static MetaMultiStateButton merge(MetaMultiStateButton src, MetaGridCell dest) {

		MetaMultiStateButtonProperties metaMultiStateButton = src.getProperties();
		// A null cell throws NullPointerException, and other property types fail the cast.
		MetaMultiStateButtonProperties extMetaMultiStateButton = (MetaMultiStateButtonProperties) dest.getProperties();

		metaMultiStateButton.merge(extMetaMultiStateButton);

		return src;
	}
}
