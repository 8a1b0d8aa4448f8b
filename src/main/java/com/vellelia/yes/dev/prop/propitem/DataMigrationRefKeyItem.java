/*
 * Builds the reference-key choices for a data-migration field from the columns of the first table
 * marked primary in the field's source object. Each call clears and refills the one items list it
 * returns, so a caller that keeps an earlier result sees it change; values compare by their string
 * forms.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataMigrationRefKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		// Clearing first keeps columns from an earlier call out of this result.
		items.clear();
		
		DataMigrationSourceField field = (DataMigrationSourceField)object;
		DataMigrationSourceObject srcObj = (DataMigrationSourceObject) field.getTable().getObject();
		DataMigrationSourceTable primaryTable = null;
		// Only the first table flagged primary is used; any later primary table is never looked
		// at.
		for (int i = 0; i < srcObj.getTableCount(); i++) {
			DataMigrationSourceTable sourceTable = srcObj.getTable(i);
			boolean isPrimary = sourceTable.getMetaSourceTable().getIsPrimary();
			if (isPrimary) {
				primaryTable = sourceTable;
				break;
			}
		}
		// With no primary table the cleared, empty list is returned.
		if (primaryTable == null) {
			return items;
		}
		
		Iterator<MetaColumn> it = primaryTable.getMetaTable().iterator();
		while (it.hasNext()) {
			MetaColumn column = it.next();
			// The value is the bare column key and the label joins key and caption with a space,
			// so key Code with caption Name shows as "Code Name".
			items.add(new BaseComboItem<>(column.getKey(), column.getKey() + " " + column.getCaption()));
		}

		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
