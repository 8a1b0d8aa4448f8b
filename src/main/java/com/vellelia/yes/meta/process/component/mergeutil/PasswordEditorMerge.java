/*
 * Merges a grid cell's password-editor properties into a password-editor control by calling merge
 * on the control's properties, then returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class PasswordEditorMerge {

	public static MetaPasswordEditor merge(MetaPasswordEditor src, MetaGridCell dest) {
		
		MetaPasswordEditorProperties metaPasswordEditor = src.getProperties();
		MetaPasswordEditorProperties extMetaPasswordEditor = (MetaPasswordEditorProperties) dest.getProperties();
		// The control's properties receive the call, and the cell's properties are passed as the
		// argument.
		metaPasswordEditor.merge(extMetaPasswordEditor);
		
		return src;
	}

}
