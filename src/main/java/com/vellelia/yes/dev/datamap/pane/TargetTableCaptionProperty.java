/*
 * Read-only property showing a target table's caption field.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetTableCaptionProperty extends AbstractObjectProperty {
	private DataMapTargetTable targetTable;

	TargetTableCaptionProperty(DataMapTargetTable targetTable, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetTable = targetTable;
	}

	/**
	 * Edits are ignored; the caption comes from the table object's own caption field, not from
	 * MetaTargetTable.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return this.targetTable.caption;
	}
}
