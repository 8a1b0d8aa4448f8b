/*
 * Merges a grid cell's number-editor properties into a number-editor control through merge on its
 * properties, and returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class NumberEditorMerge {
	public static MetaNumberEditor merge(MetaNumberEditor src, MetaGridCell dest) {
		MetaNumberEditorProperties metaNumber = src.getProperties();
		// The cast fails with ClassCastException for other property types.
		MetaNumberEditorProperties extMetaNumber = (MetaNumberEditorProperties) dest.getProperties();

		metaNumber.merge(extMetaNumber);

		return src;
	}

}
