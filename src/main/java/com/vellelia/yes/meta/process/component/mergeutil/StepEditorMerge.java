/*
 * Passes a grid cell's step-editor properties to merge on a step-editor control's properties, then
 * returns that control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class StepEditorMerge {

	public static MetaStepEditor merge(MetaStepEditor src, MetaGridCell dest) {

		MetaStepEditorProperties metaStepEditor = src.getProperties();
		// A null dest throws NullPointerException, and mismatched properties throw
		// ClassCastException.
		MetaStepEditorProperties extMetaStepEditor = (MetaStepEditorProperties) dest.getProperties();
		metaStepEditor.merge(extMetaStepEditor);

		return src;
	}

}
