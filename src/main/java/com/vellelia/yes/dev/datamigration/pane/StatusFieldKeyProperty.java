/*
 * Reads and writes the status field key on the migration meta object held by the canvas.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

final class StatusFieldKeyProperty extends AbstractObjectProperty {
	private DataMigrationDesignCanvas canvas;

	StatusFieldKeyProperty(DataMigrationDesignCanvas canvas, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = canvas;
	}

	@Override
	public final void setValue(Object value) {
		MetaDataMigration dmMetaObj = (MetaDataMigration) this.canvas.getMetaObject();
		// Null is stored as an empty string; any other value is stored as its toString text.
		dmMetaObj.setStatusFieldKey(value == null ? "" : value.toString());
	}

	@Override
	public final Object getValue() {
		MetaDataMigration dmMetaObj = (MetaDataMigration) this.canvas.getMetaObject();
		// Fetches the meta object again on each read and returns the key without conversion.
		return dmMetaObj.getStatusFieldKey();
	}
}
