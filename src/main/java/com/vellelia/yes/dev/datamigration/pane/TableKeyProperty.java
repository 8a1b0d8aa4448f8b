/*
 * Shows the key of the table behind a data migration source table as a read-only property.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;

final class TableKeyProperty extends AbstractObjectProperty {
	private DataMigrationSourceTable table;

	TableKeyProperty(DataMigrationSourceTable table, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.table = table;
	}

	/**
	 * The setter is empty, so the table key cannot be changed from the editor.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// The table's meta object must be a MetaDMSourceTable for this cast to succeed.
		MetaDMSourceTable sourceTable = (MetaDMSourceTable) this.table.getMetaObject();
		return sourceTable.getTableKey();
	}
}
