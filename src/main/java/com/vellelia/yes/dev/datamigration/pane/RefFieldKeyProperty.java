/*
 * Edits the reference field key of a source field, which may stand for several meta source fields.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

final class RefFieldKeyProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	RefFieldKeyProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	@Override
	public final void setValue(Object value) {
		// The key is written to every meta source field in the list, so they all keep one shared
		// value.
		for (MetaDMSourceField dmSourceField : this.sourceField.metaSourceFieldArray) {
			dmSourceField.setRefFieldKey(value.toString());
		}
	}

	@Override
	public final Object getValue() {
		// Reading only the first entry relies on the setter keeping all entries equal; the list
		// must hold at least one entry, or get(0) throws.
		return sourceField.metaSourceFieldArray.get(0).getRefFieldKey();
	}
}
