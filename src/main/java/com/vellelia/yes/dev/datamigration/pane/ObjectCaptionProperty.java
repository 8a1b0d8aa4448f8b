/*
 * Shows a source object's caption in the property editor as a read-only value.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class ObjectCaptionProperty extends AbstractObjectProperty {
	private DataMigrationSourceObject sourceObject;

	ObjectCaptionProperty(DataMigrationSourceObject sourceObject, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.sourceObject = sourceObject;
	}

	/**
	 * The setter does nothing, so edits never change the caption.
	 */
	@Override
	public final void setValue(Object value) {

	}

	@Override
	public final Object getValue() {
		// Reads the field on every call, so the editor always gets its current value.
		return this.sourceObject.objectCaption;
	}
}
