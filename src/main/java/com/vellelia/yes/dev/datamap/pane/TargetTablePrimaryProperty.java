/*
 * Property-sheet adapter for a target table's primary flag, backed by MetaTargetTable. Setting it
 * leaves at most one primary table in the owning target object.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;

final class TargetTablePrimaryProperty extends AbstractObjectProperty {
	private DataMapTargetTable targetTable;

	TargetTablePrimaryProperty(DataMapTargetTable targetTable, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetTable = targetTable;
	}

	
	@Override
	public final void setValue(Object value) {
		// First, every table of the owning object, this one included, is made non-primary, even
		// when the new value is false. Unlike the source table property, conditions are left
		// untouched.
		for (int i = 0; i < ((DataMapTargetObject) this.targetTable.object).getMetaTargetTableCollection().size(); ++i) {
			MetaTargetTable table = ((DataMapTargetObject) this.targetTable.object).getMetaTargetTableCollection().get(i);
			table.setPrimary(false);
		}
		// parseBoolean gives true only for "true" in any letter case. So "TRUE" makes this table
		// primary, while "1" leaves no table primary.
		Boolean primary = Boolean.parseBoolean(value.toString());
		((MetaTargetTable) this.targetTable.getMetaObject()).setPrimary(primary.booleanValue());
	}

	@Override
	public final Object getValue() {
		return Boolean.valueOf(((MetaTargetTable) this.targetTable.getMetaObject()).isPrimary());
	}
}
