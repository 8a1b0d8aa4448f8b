/*
 * Wraps a document so each of its data tables can be found by key as an OutTable paired with its
 * metadata table.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.out;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.LinkedHashMap;

public class OutDocument {
	private Document document = null;
	private LinkedHashMap<String,OutTable> mapOutTables = null;
	
	public OutDocument(final Document document) {
		this.document = document;
		this.mapOutTables = new LinkedHashMap<String, OutTable>();
		this.init();
	}
	
	public void init() {
		DataTable dataTable = null;
		MetaTable metaTable = null;
		OutTable outTable = null;
		// Called from the constructor; each table key maps to one OutTable, and a repeated key
		// keeps the last table but in the position of the first.
		int tableCount = this.document.size();
		for(int i = 0; i < tableCount; i++) {
			dataTable = this.document.get(i);
			metaTable = this.document.getMetaDataObject().getMetaTable(dataTable.getKey());
			outTable = new OutTable(dataTable, metaTable);
			this.mapOutTables.put(dataTable.getKey(), outTable);
		}
	}
	
	public OutTable getTable(String tableKey) {
		return this.mapOutTables.get(tableKey);
	}
}
