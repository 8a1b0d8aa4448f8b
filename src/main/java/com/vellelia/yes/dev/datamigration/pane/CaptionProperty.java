/*
 * Exposes a source field's caption as a read-only entry in the property editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class CaptionProperty extends AbstractObjectProperty {
	private DataMigrationSourceField sourceField;

	CaptionProperty(DataMigrationSourceField sourceField, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceField = sourceField;
	}

	/**
	 * The setter is empty, so edits made in the editor never reach the caption.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// Reads the field directly on each call, so the value shown follows later changes to it.
		return sourceField.caption;
	}
}
