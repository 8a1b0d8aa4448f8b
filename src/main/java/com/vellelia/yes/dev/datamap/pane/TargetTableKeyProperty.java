/*
 * Read-only property showing a target table's key, taken from its MetaTargetTable.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;

final class TargetTableKeyProperty extends AbstractObjectProperty {
	private DataMapTargetTable targetTable;

	TargetTableKeyProperty(DataMapTargetTable targetTable, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetTable = targetTable;
	}

	
	/**
	 * Edits are ignored, so the key shown always comes from the meta object.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// The cast requires getMetaObject to return a MetaTargetTable; any other type throws a
		// ClassCastException.
		return ((MetaTargetTable) this.targetTable.getMetaObject()).getKey();
	}
}
