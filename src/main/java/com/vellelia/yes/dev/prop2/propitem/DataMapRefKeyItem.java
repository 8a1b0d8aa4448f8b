/*
 * Lists the columns of the primary source table that owns the edited data-map field, as
 * key/caption choices for a property editor. getItemList casts the property object to a source
 * field and walks up to its data-map object. It then takes the first table whose meta source table
 * is flagged primary and turns each of that table's meta columns into a pair. One list is kept and
 * refilled on every call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapRefKeyItem extends IPropertyItem {

	/**
	 * Reused across calls, so a caller still holding an earlier result sees it refilled by the
	 * next call.
	 */
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		items.clear();
		DataMapSourceField field = (DataMapSourceField)propertyObject;
		DataMapSourceTable mainTable = null;
		DataMapSourceObject dataObject = (DataMapSourceObject)(field.getTable().getObject());
		
		for (int i = 0; i<dataObject.getTableCount(); i++) {
			DataMapSourceTable table = (DataMapSourceTable)dataObject.getTable(i);
			// Only the first primary table counts; the break ignores any later one.
			if (table.getMetaSourceTable().isPrimary()) {
				mainTable = table;
				break;
			}
		}
		// With no primary table the list is returned empty.
		if (mainTable == null) {
			return items;
		}
		Iterator<MetaColumn> it = mainTable.getMetaTable().iterator();
		while (it.hasNext()) {
			MetaColumn metaColumn = it.next();
			// Display text joins key and caption with a space; key Code and caption Number give
			// "Code Number".
			items.add(new KeyCaptionPair(metaColumn.getKey(), metaColumn.getKey() + " " + metaColumn.getCaption()));
		}	
		
		return items;
	}

}
