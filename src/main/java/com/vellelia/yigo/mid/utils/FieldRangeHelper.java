/*
 * Walks every column of every table of a data object. It finds the form binding of each column,
 * first as a form component and, failing that, as a grid cell. For each bound column it passes the
 * binding's key, its data binding and the document's table of the same key to a caller-supplied
 * Process. Columns with neither binding are skipped. The helper keeps only the three references it
 * is given and changes nothing itself.
 */
package com.vellelia.yigo.mid.utils;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class FieldRangeHelper {
	final MetaForm metaForm;
	final Document document;
	final MetaDataObject metaDataObject;

	public FieldRangeHelper(MetaDataObject dataObject, MetaForm metaForm, Document document) {
		this.metaDataObject = dataObject;
		this.metaForm = metaForm;
		this.document = document;
	}

	/**
	 * Tables are visited by index order in the collection, and columns in the table's iteration
	 * order.
	 */
	public void range(Process process) {
		MetaTableCollection collection = this.metaDataObject.getTableCollection();
		final int len = collection.size();
		for (int i = 0; i < len; i++) {
			MetaTable table = collection.get(i);
			final String tableKey = table.getKey();
			DataTable dataTable = document.get(tableKey);
			for (MetaColumn column : table) {
				String columnKey = column.getKey();
				MetaDataBinding dataBinding = null;
				String compomentKey = null;
				// A component binding takes priority, so a column bound to both a component and a
				// grid cell is reported with the component's key.
				MetaComponent component = this.metaForm.getComponentByDataBinding(tableKey, columnKey);
				if (component != null) {
					compomentKey = component.getKey();
					dataBinding = component.getDataBinding();
				} else {
					MetaGridCell cell = this.metaForm.getCellByDataBinding(tableKey, columnKey);
					if (cell != null) {
						dataBinding = cell.getDataBinding();
						compomentKey = cell.getKey();
					}
				}
				// The callback runs only when a key and a binding were both found.
				if (compomentKey != null && dataBinding != null) {
					process.apply(compomentKey, dataBinding, dataTable);
				}
			}
		}
	}

	/**
	 * Callers use this callback to act on each bound column and its data table.
	 */
	public interface Process {
		void apply(String compomentKey, MetaDataBinding dataBinding, DataTable table);
	}
}
