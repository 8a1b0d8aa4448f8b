/*
 * Applies a text-editor grid cell's properties onto a text-editor control through the properties'
 * own merge, then returns the control that was passed in.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class TextEditorMerge {
	
	public static MetaTextEditor merge(MetaTextEditor meta, MetaGridCell extCell) {
		MetaTextEditorProperties metaText = meta.getProperties();
		// The cast fails for a cell whose properties belong to another control type.
		MetaTextEditorProperties extMetaText = (MetaTextEditorProperties)extCell.getProperties();

		metaText.merge(extMetaText);
		
		return meta;
	}

}
