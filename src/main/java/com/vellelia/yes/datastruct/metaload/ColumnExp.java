/*
 * Identifies a database-bound column within one data-structure table and renders it for SQL,
 * optionally qualified as key.column; toString always uses the qualified form.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

public class ColumnExp {
	final MetaDataStructTable table;
	final MetaColumn column;// this column is binding to DB column

	public ColumnExp(MetaDataStructTable table, MetaColumn column) {
		this.table = table;
		this.column = column;
	}
	
	public String toSQL(boolean appendTblKey) {
		if (appendTblKey) {
			return table.getKey() + "." + column.getBindingDBColumnName();
		}
		return column.getBindingDBColumnName();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ColumnExp)) {
			return false;
		}
		ColumnExp o = (ColumnExp) obj;
		// Equality requires the very same table and column instances, not equal names.
		return table == o.table && column == o.column;
	}

	@Override
	public String toString() {
		return toSQL(true);
	}
}
