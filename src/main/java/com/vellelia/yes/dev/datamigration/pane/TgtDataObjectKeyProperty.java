/*
 * Shows the target data object key of the whole migration as a read-only property, read from the
 * MetaDataMigration held by the canvas.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

final class TgtDataObjectKeyProperty extends AbstractObjectProperty {
	private DataMigrationDesignCanvas canvas;

	TgtDataObjectKeyProperty(DataMigrationDesignCanvas canvas, IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
		this.canvas = canvas;
	}

	/**
	 * The setter is empty, so the key is not editable here.
	 */
	@Override
	public final void setValue(Object value) {

	}

	@Override
	public final Object getValue() {
		// The canvas meta object is cast to MetaDataMigration on each call, so the value reflects
		// whatever meta object the canvas holds at the time.
		MetaDataMigration dmMetaObj = (MetaDataMigration) this.canvas.getMetaObject();
		return dmMetaObj.getTgtDataObjectKey();
	}
}
