/*
 * Editable definition of a source field. Writing it updates every underlying meta source field,
 * the field's stored definition and its label on the canvas, and the label is cut to fit the
 * field's width.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class DefinitionEditProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	DefinitionEditProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	@Override
	public final void setValue(Object value) {
		// Every meta field behind this shape gets the same definition, so they stay in step; value
		// must not be null, since toString is called on it.
		for (MetaDMSourceField dmSourceField : this.sourceField.metaSourceFieldArray) {
			dmSourceField.setDefinition(value.toString());
		}
		this.sourceField.text.setText(value.toString());
		this.sourceField.definition = value.toString();
		// Shorten the displayed text until it fits the field's width
		for (int i = value.toString().length(); i > 0
				&& this.sourceField.text.prefWidth(this.sourceField.height) + 4d > this.sourceField.width; --i) {
			// For a 10-character value that is too wide, the loop shows prefixes of length 10, 9,
			// 8 and so on, and stops once the shown text fits within the width with a 4-unit
			// margin. The shortest text it can reach is one character.
			this.sourceField.text.setText(value.toString().substring(0, i));
		}
	}

	@Override
	public final Object getValue() {
		// Reads back through the source field's getDefinition rather than the definition field.
		return sourceField.getDefinition();
	}
}
