/*
 * Shows the data migration key as a property that can be read but not changed: reads go to the
 * canvas's data migration, and writes are dropped.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**
 * 数据迁移配置键属性
 */
final class DataMigrationKeyProperty extends AbstractObjectProperty {
	private DataMigrationDesignCanvas canvas;

	DataMigrationKeyProperty(DataMigrationDesignCanvas canvas, IPropertyEditorFactory factory,
			IPropertyObject propertyObject) {
		super(factory, propertyObject);
		this.canvas = canvas;
	}

	/**
	 * Any value passed in is discarded, so the key cannot be edited through this property.
	 */
	@Override
	public final void setValue(Object obj) {
		// nothing to do.
	}

	@Override
	public final Object getValue() {
		return this.canvas.getDataMigration().getKey();
	}
}
