/*
 * Passes a grid cell's MetaNumberInfoEditorProperties to merge on a number-info-editor control's
 * properties and returns that same control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class NumberInfoEditorMerge {

	public static MetaNumberInfoEditor merge(MetaNumberInfoEditor src,MetaGridCell dest){
		
		MetaNumberInfoEditorProperties metaNumberInfoEditor =  src.getProperties();
		// A null dest throws NullPointerException, and a mismatched properties type throws
		// ClassCastException.
		MetaNumberInfoEditorProperties   extMetaNumberInfoEditor = (MetaNumberInfoEditorProperties) dest.getProperties();
		metaNumberInfoEditor.merge(extMetaNumberInfoEditor);		
		return src;
	}

}
