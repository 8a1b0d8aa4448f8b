/*
 * Holds a grid's filter conditions and the values they compare against, and applies them to the
 * grid's table through GridFilterEval, which reads filterValues, values and optSign directly.
 * values is rebuilt in the same order as filterValues, so entry i of one matches entry i of the
 * other. Re-evaluating the values is skipped when nothing could have changed.
 */
package com.vellelia.yes.view.display.grid;

import com.vellelia.yes.struct.datatype.DataTypeActionFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

import java.util.ArrayList;
import java.util.List;

public class GridFilter implements IGridFilter {
	private IImplForm form;
	private IImplGrid grid;

	// 0表示"与"，其它值部分成立
	int optSign = 0;
	List<FilterValue> filterValues = new ArrayList<FilterValue>();
	List<Object> values = new ArrayList<Object>();
	private FilterDependency filterDependency = null;
	private boolean loaded = false;
	private boolean allConst = true;
	private boolean alwaysLoad = false;

	public GridFilter(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}

	@Override
	public void filter() throws Throwable {
		// Values are refreshed before the evaluator is installed, since the evaluator reads them
		// for each row during dt.filter().
		this.refreshFilterValue();
		DataTable dt = form.getDocument().get(grid.getTableKey());
		DataTableMetaData mdt = dt.getMetaData();
		GridFilterEval gfe = new GridFilterEval(this, mdt, dt);
		dt.setFilterEval(gfe);
		dt.filter();
	}

	private void refreshFilterValue() throws Throwable {
		if (!this.needRefresh()) {
			return;
		}
		Object value = null;
		values.clear();
		for (FilterValue fv : filterValues) {
			switch (fv.getType()) {
			case 0:
			case 1: // 需计算的值
				value = form.eval(0, fv.getRefValueKey());
				break;
			case 2: // 常量
				value = fv.getRefValueKey();
				break;
			}
			values.add(value);
		}
		loaded = true;
	}

	public void addFilterValue(FilterValue fv) {
		this.filterValues.add(fv);
		// Any non-constant type clears allConst, and type 1 also forces re-evaluation on every
		// filter call.
		if (fv.getType() != 2) {
			allConst = false;
		}
		if (fv.getType() == 1) {
			alwaysLoad = true;
		}
	}

	public void setDependency(FilterDependency fd) {
		this.filterDependency = fd;
	}

	public FilterDependency getDependency() {
		return filterDependency;
	}

	public int getOptSign() {
		return optSign;
	}

	public void setOptSign(int optSign) {
		this.optSign = optSign;
	}

	private boolean needRefresh() throws Throwable {
		if (alwaysLoad) {
			return true;
		}
		// Without a dependency, constant-only filters are evaluated once, while any computed value
		// is re-evaluated on each call.
		if (filterDependency == null) {
			if (!loaded || !allConst) {
				return true;
			}

		} else {
			if (allConst && loaded) { // 值全是常量
				return false;
			}

			// With a dependency, non-constant values are recomputed only when the dependency
			// reports a change.
			boolean isChange = this.filterDependency.isChange(null, form);
			if (isChange) {
				return true;
			}
		}
		return false;
	}

	static boolean compare(int javatype, Object value1, Object value2, int sign) {
		// GridFilterEval passes the filter value as value1 and the cell value as value2, so each
		// sign is tested on the result of comparing the filter value against the cell. A sign
		// outside 0 to 5 never matches.
		int result = DataTypeActionFactory.getDataType(javatype).compare(value1, value2);
		switch (sign) {
		case 0: // 等于
			if (result == 0) {
				return true;
			}
			break;
		case 1: // 大于
			if (result > 0) {
				return true;
			}
			break;
		case 2: // 大于等于
			if (result >= 0) {
				return true;
			}
			break;
		case 3: // 小于
			if (result < 0) {
				return true;
			}
			break;
		case 4: // 小于等于
			if (result <= 0) {
				return true;
			}
			break;
		case 5: // 不等于
			if (result != 0) {
				return true;
			}
			break;
		}
		return false;
	}

}
