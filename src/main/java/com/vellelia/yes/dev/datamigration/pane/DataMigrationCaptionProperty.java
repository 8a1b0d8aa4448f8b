/*
 * Exposes the caption of the canvas's data migration metadata as an editable property, reading and
 * writing it directly on the object the canvas returns, so nothing is cached here.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

/**
 * 数据迁移配置标题属性
 */
final class DataMigrationCaptionProperty extends AbstractObjectProperty {
	private DataMigrationDesignCanvas canvas;

	DataMigrationCaptionProperty(DataMigrationDesignCanvas canvas, IPropertyEditorFactory factory,
			IPropertyObject propertyObject) {
		super(factory, propertyObject);
		this.canvas = canvas;
	}

	@Override
	public final void setValue(Object obj) {
		MetaDataMigration metaDataMigration = (MetaDataMigration) this.canvas.getMetaObject();
		// Null is not mapped here, so a null value makes obj.toString() throw
		// NullPointerException. getMetaObject must return a MetaDataMigration or the cast fails.
		metaDataMigration.setCaption(obj.toString());
	}

	@Override
	public final Object getValue() {
		MetaDataMigration metaDataMigration = (MetaDataMigration) this.canvas.getMetaObject();
		return metaDataMigration.getCaption();
	}
}
