/*
 * Builds prepared-statement arguments from the table's current row, in metaColumnList order. A
 * null in a column that is neither a group nor a system control field is bound as zero converted
 * to that column's data type.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TableNoNullArgs extends PSArgs {

	public TableNoNullArgs(DataTable table, ArrayList<MetaColumn> metaColumnList) {
		for (MetaColumn mc : metaColumnList) {
			int type = mc.getDataType();
			String key = mc.getKey();
			Object obj = table.getObject(key);
			if (obj == null && !(mc.isGroup() || mc.isSystemControlField())) {
				// 非分组字段且非系统控制字段的空值以零代替
				obj = TypeConvertor.toDataType(type, BigDecimal.ZERO);
			}
			this.addArg(type, obj);
		}
	}

}
