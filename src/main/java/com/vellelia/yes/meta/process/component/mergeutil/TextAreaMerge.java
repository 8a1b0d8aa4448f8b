/*
 * Folds the properties of a text-area grid cell into an existing text-area control and returns
 * that same control, not a copy.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class TextAreaMerge {
	
	public static MetaTextArea merge(MetaTextArea meta, MetaGridCell extCell) {
		MetaTextAreaProperties metaTextArea = meta.getProperties();
		// The cast fails if the cell's properties are of another type.
		MetaTextAreaProperties extMetaTextArea = (MetaTextAreaProperties)extCell.getProperties();

		metaTextArea.merge(extMetaTextArea);
		
		return meta;
	}

}
