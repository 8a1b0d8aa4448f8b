/*
 * Shows the field type of a source field as read-only text, taken from its first meta source
 * field.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class SourceFieldTypeProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	SourceFieldTypeProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	/**
	 * The setter is a no-op, so the type can't be edited here.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// Only the first entry is read, so the list must not be empty, or get(0) throws
		// IndexOutOfBoundsException.
		MetaDMSourceField dmSourceField = this.sourceField.metaSourceFieldArray.get(0);
		// FieldType.formatTypeString turns the stored type into display text.
		return FieldType.formatTypeString(dmSourceField.getType());
	}
}
