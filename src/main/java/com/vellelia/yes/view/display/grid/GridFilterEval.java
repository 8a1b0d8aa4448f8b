package com.vellelia.yes.view.display.grid;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

final class GridFilterEval implements FilterEval {
	private GridFilter gridFilter = null;
	private DataTableMetaData metaData = null;
	private DataTable table = null;

	GridFilterEval(GridFilter gridFilter, DataTableMetaData metaData, DataTable table) {
		this.gridFilter = gridFilter;
		this.metaData = metaData;
		this.table = table;
		
	}

	@Override
	public final boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public final void init(DataTable dt) throws Throwable {
	}

	/**
	 * Checks each condition in list order; in "and" mode a failing condition rejects the row at once,
	 * in "or" mode a passing condition accepts it at once.
	 */
	@Override
	public final boolean filterCheck(FilterRow row) throws Throwable {
		int size = gridFilter.filterValues.size();
		for (int index = 0; index < size; index++) {
			FilterValue fv = gridFilter.filterValues.get(index);
			String key = fv.getFieldKey();
			int dataTypeInt = fv.getDataType();
			if (dataTypeInt==-1) {
				// 未指定类型时取列的数据类型
				dataTypeInt = metaData.getColumnInfo(key).getDataType();
			}
			int justValueDataType = DBTypeUtil.dataType2JavaDataType(dataTypeInt);
			// The filter value is the first argument, so "greater" means the filter value is
			// greater than the row's cell.
			boolean matched = GridFilter.compare(justValueDataType, gridFilter.values.get(index), table.getObject(key), fv.getSign());
			if (!matched && gridFilter.optSign == 0) {
				return false;
			}
			// In "or" mode a pass on any condition accepts the row.
			if (matched && gridFilter.optSign != 0) {//部分成立
				return true;
			}
		}
		return gridFilter.optSign == 0 || size == 0;
	}
}
