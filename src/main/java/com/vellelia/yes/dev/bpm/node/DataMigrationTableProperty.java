/*
 * Binds the process's data migration table to a property editor, passing the object through to the
 * process metadata as is.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

final class DataMigrationTableProperty extends AbstractObjectProperty {
	private MetaProcess process = null;
	private DesignProcessDefinition definition;
	
	DataMigrationTableProperty(DesignProcessDefinition definition, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.definition = definition;
		this.process = definition.metaObject;
	}

	public final void setValue(Object value) {
		if (value == null) {
			this.process.setDataMigrationTable(null);
		} else {
			// A non-null value must be a MetaDMTable; anything else fails the cast with a
			// ClassCastException.
			this.process.setDataMigrationTable((MetaDMTable) value);
		}
	}

	/**
	 * Returns null while no table is set.
	 */
	public final Object getValue() {
		return this.process.getDataMigrationTable();
	}
}
