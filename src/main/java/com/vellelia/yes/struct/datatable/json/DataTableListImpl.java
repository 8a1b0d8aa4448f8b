package com.vellelia.yes.struct.datatable.json;

import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * Streamed reading of a document's "table_list": each child is one table, added to the document
 * under its key when it ends.
 */
public class DataTableListImpl implements IJSONHandler {

	private final Document document;

	public DataTableListImpl(Document document) {
		this.document = document;
	}

	@Override
	public IJSONHandler newHandler(String token) {
		// Every child token starts a new table, and the token itself is not looked at.
		return new DataTable();
	}

	@Override
	public void putAttr(String name, String value) {
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
		DataTable table = (DataTable) handler;
		// The table is added only after it has been read in full, so its key has been read by
		// then.
		document.add(table.getKey(), table);
	}
}
