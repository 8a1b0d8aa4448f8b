/*
 * Property-sheet adapter for a source table's condition. It reads and writes the condition string
 * directly on the MetaSourceTable behind the table; no command or redraw is involved here.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

final class SourceTableConditionProperty extends AbstractObjectProperty {
	private DataMapSourceTable sourceTable;

	SourceTableConditionProperty(DataMapSourceTable sourceTable, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.sourceTable = sourceTable;
	}

	/**
	 * Any value is stored as its toString(); a null value throws before anything is changed.
	 */
	public final void setValue(Object value) {
		((MetaSourceTable) this.sourceTable.getMetaObject()).setCondition(value.toString());
	}

	public final Object getValue() {
		return ((MetaSourceTable) this.sourceTable.getMetaObject()).getCondition();
	}
}
