/*
 * Property-sheet adapter for a source table's primary flag, backed by MetaSourceTable isPrimary
 * and setPrimary. Setting it leaves at most one primary table in the owning source object.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

final class SourceTablePrimaryProperty extends AbstractObjectProperty {
	private DataMapSourceTable sourceTable;

	SourceTablePrimaryProperty(DataMapSourceTable sourceTable, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.sourceTable = sourceTable;
	}

	public final void setValue(Object value) {
		// First, every table of the owning object, this one included, loses its primary flag and
		// has its condition cleared to "". This happens even when the new value is false.
		for (int i = 0; i < ((DataMapSourceObject) this.sourceTable.object).getMetaSourceTableCollection().size(); ++i) {
			MetaSourceTable table = ((DataMapSourceObject) this.sourceTable.object).getMetaSourceTableCollection().get(i);
			table.setPrimary(false);
			table.setCondition("");
		}
		
		// parseBoolean gives true only for "true" in any letter case. So a value such as "yes" or
		// "1" leaves no table primary.
		Boolean primary = Boolean.parseBoolean(value.toString());
		((MetaSourceTable) this.sourceTable.getMetaObject()).setPrimary(primary.booleanValue());
	}

	public final Object getValue() {
		return Boolean.valueOf(((MetaSourceTable) this.sourceTable.getMetaObject()).isPrimary());
	}
}
