/*
 * Keeps only the rows whose period column equals a value fixed at construction. The column name
 * comes from the migration's period field, and init does no per-table setup.
 */
package com.vellelia.yes.mid.io.migration.period;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

final class PeriodFilter implements FilterEval {
	private PeriodMigration migration = null;
	private Object value = null;

	PeriodFilter(PeriodMigration migration, Object value) {
		this.migration = migration;
		this.value = value;
	}

	@Override
	public final boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public final void init(DataTable table) throws Throwable {
	}

	@Override
	public final boolean filterCheck(FilterRow filterRow) throws Throwable {
		Object v = filterRow.getObject(PeriodMigration.columnName(this.migration.periodField));
		// Only a compare result of 0 keeps the row; any other result drops it.
		if (CompareUtil.compare(this.value, v) == 0) {
			return true;
		}
		return false;
	}
}
