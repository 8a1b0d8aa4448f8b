/*
 * Property adapter that reads and writes the condition string on the MetaDataMigration returned by
 * the canvas's getMetaObject.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

final class ConditionProperty extends AbstractObjectProperty {

	private DataMigrationDesignCanvas canvas;

	ConditionProperty(DataMigrationDesignCanvas _canvas, IPropertyEditorFactory _editorFactory, IPropertyObject _object) {
		super(_editorFactory, _object);
		this.canvas = _canvas;
	}

	/**
	 * A null value is saved as an empty string and any other value as its toString(); the cast
	 * throws ClassCastException if the meta object is not a MetaDataMigration.
	 */
	@Override
	public final void setValue(Object val) {
		((MetaDataMigration) this.canvas.getMetaObject()).setCondition((val == null) ? "" : val.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaDataMigration) this.canvas.getMetaObject()).getCondition();
	}
}
