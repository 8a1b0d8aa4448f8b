/*
 * Lists the columns of the primary table of the data-migration object that owns the edited source
 * field, as key/caption choices. It follows the same path as the data-map variant: cast the
 * property object to a source field and reach its migration object. It then picks the first table
 * whose meta source table reports getIsPrimary and converts each meta column. The shared list is
 * cleared on every call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationRefKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		items.clear();
		DataMigrationSourceField field = (DataMigrationSourceField)propertyObject;
		DataMigrationSourceObject dmObject = (DataMigrationSourceObject)(field.getTable().getObject());
		DataMigrationSourceTable mainTable = null;
		
		for (int i = 0; i<dmObject.getTableCount(); i++) {
			DataMigrationSourceTable table = dmObject.getTable(i);
			if (table.getMetaSourceTable().getIsPrimary()) {
				mainTable = table;
				break;
			}
		}
		// No primary table leaves the list empty.
		if (mainTable == null) {
			return items;
		}
		Iterator<MetaColumn> it = mainTable.getMetaTable().iterator();
		while (it.hasNext()) {
			MetaColumn metaColumn = it.next();
			// Display text is key, a space, then caption.
			items.add(new KeyCaptionPair(metaColumn.getKey(), metaColumn.getKey() + " " + metaColumn.getCaption()));
		}	
		
		return items;
	}

}
