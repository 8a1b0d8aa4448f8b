package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Turns a sort key of a table filter into the escaped database column it sorts by: the bound
 * column of the table's column with that key, else the key itself.
 */
class DocLoadSortResolver implements Callback<String, String> {

	private final DocLoad load;
	private final IDBManager dbManager;
	private final MetaTable table;

	DocLoadSortResolver(DocLoad load, IDBManager dbManager, MetaTable table) {
		this.load = load;
		this.dbManager = dbManager;
		this.table = table;
	}

	@Override
	public String call(String key) throws Throwable {
		// A key with no matching column, or whose column has a null or empty bound name, falls
		// back to the key itself. Both paths are escaped.
		MetaColumn column = this.table.get(key);
		String name = column != null && column.getBindingDBColumnName() != null && !column.getBindingDBColumnName().isEmpty()
				? column.getBindingDBColumnName() : key;
		return this.dbManager.keyWordEscape(name);
	}
}
