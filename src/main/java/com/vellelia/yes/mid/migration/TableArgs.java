package com.vellelia.yes.mid.migration;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * The statement arguments of the current row of a table, one per column, typed by the column
 * (as yes.mid.io.migration.TableArgs, for the migration processes of this package).
 */
public class TableArgs extends PSArgs {

	/**
	 * With isStorage, a column that is neither a group column nor a system control field gets zero
	 * of its type instead of the row's value.
	 */
	public TableArgs(DataTable row, List<MetaColumn> metaColumnList, boolean isStorage) {
		for (MetaColumn metaColumn : metaColumnList) {
			Object value;
			if (isStorage && !metaColumn.isGroup() && !metaColumn.isSystemControlField()) {
				value = TypeConvertor.toDataType(metaColumn.getDataType(), BigDecimal.ZERO);
			} else {
				value = row.getObject(metaColumn.getKey());
			}
			this.addArg(metaColumn.getDataType(), value);
		}
	}

	public TableArgs(DataTable row, List<MetaColumn> metaColumnList) {
		this(row, metaColumnList, false);
	}
}
