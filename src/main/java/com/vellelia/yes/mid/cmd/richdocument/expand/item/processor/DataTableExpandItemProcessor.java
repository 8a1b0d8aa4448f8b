/*
 * Makes one expansion item per row of an evaluated table. Column 0, converted to the requested
 * data type, becomes the value. Column 1 as a string becomes the caption, or null when the table
 * has only one column. Rows are neither filtered nor deduplicated.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item.processor;

import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class DataTableExpandItemProcessor extends AbstractExpandItemProcessor {
	
	private DataTable dataTable = null;
	
	public DataTableExpandItemProcessor(DataTable dataTable) {
		this.dataTable = dataTable;
	}
	
	@Override
	protected void prepareExpandItems(int dataType, List<ExpandItem> expands, String columnKey, String dictKey)
			throws Throwable {
		dataTable.beforeFirst();
		while (dataTable.next()) {
			Object value = dataTable.getObject(0);
			Object v2 = TypeConvertor.toDataType(dataType, value);
			String caption = null;
			// A single-column table gives items with a null caption, which toJSON then leaves out.
			if (dataTable.getMetaData().getColumnCount() > 1) {
				caption = TypeConvertor.toString(dataTable.getObject(1));
			}
			ExpandItem ee = new ExpandItem(v2, caption, dataType, columnKey);
			expands.add(ee);
		}
	}
	
}
