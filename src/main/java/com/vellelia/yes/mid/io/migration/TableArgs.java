/*
 * Turns one data table row into prepared-statement arguments. It adds one typed argument per
 * column in list order, so the bindings follow the order of the column list passed in.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TableArgs extends PSArgs {
	
	public TableArgs(DataTable _row, java.util.List<MetaColumn> _metaColumnList, boolean _isStorage) {
		for (MetaColumn wMetaColumn : _metaColumnList) {
			Object wValue = null;
			// In storage mode only group and system control columns carry row values. Every other
			// column is bound as zero converted to its own data type.
			if (_isStorage && wMetaColumn.isGroup() == false && wMetaColumn.isSystemControlField() == false) {
				wValue = TypeConvertor.toDataType(wMetaColumn.getDataType(), BigDecimal.ZERO);
				this.addArg(wMetaColumn.getDataType(), wValue);
			} else {
				wValue = _row.getObject(wMetaColumn.getKey());
				this.addArg(wMetaColumn.getDataType(), wValue);
			}
		}
	}

	public TableArgs(DataTable _row, java.util.List<MetaColumn> _metaColumnList) {
		for (MetaColumn wMetaColumn : _metaColumnList) {
			Object wValue = _row.getObject(wMetaColumn.getKey());
			this.addArg(wMetaColumn.getDataType(), wValue);
		}
	}
}
