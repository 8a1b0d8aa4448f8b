/*
 * Shows the data type of the column behind a source field as read-only text in the property
 * editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

final class DataTypeProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	DataTypeProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	/**
	 * The setter does nothing, because the type comes from the column and cannot be edited here.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		MetaColumn mc = this.sourceField.getMetaColumn();
		// With no column an empty string is shown; otherwise DataType.toString turns the column's
		// type into its display name.
		return mc == null ? "" : DataType.toString(mc.getDataType());
	}
}
