/*
 * Read-only view of a source field's definition for the property editor, using the same getter as
 * DefinitionEditProperty.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class DefinitionProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	DefinitionProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	/**
	 * The setter is empty, so the definition can't be changed through this property.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return sourceField.getDefinition();
	}
}
