/*
 * Exposes the description of the canvas's data migration metadata as an editable property, passing
 * reads and writes straight through to the object the canvas returns.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

/**
 * 数据迁移配置描述属性
 */
final class DataMigrationDescriptionProperty extends AbstractObjectProperty {
	private DataMigrationDesignCanvas canvas;

	DataMigrationDescriptionProperty(DataMigrationDesignCanvas canvas, IPropertyEditorFactory factory,
			IPropertyObject propertyObject) {
		super(factory, propertyObject);
		this.canvas = canvas;
	}

	@Override
	public final void setValue(Object obj) {
		MetaDataMigration metaDataMigration = (MetaDataMigration) this.canvas.getMetaObject();
		// Null is stored as an empty string, so clearing the editor leaves a description of ""
		// rather than null.
		metaDataMigration.setDescription(obj == null ? "" : obj.toString());
	}

	@Override
	public final Object getValue() {
		MetaDataMigration metaDataMigration = (MetaDataMigration) this.canvas.getMetaObject();
		return metaDataMigration.getDescription();
	}
}
