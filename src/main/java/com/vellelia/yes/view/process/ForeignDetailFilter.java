/*
 * Filter that keeps a detail row only when each target column holds the same value as the source
 * column at the same position in a parent table. init checks that the two field lists pair up, and
 * filterCheck then runs once per row.
 */
package com.vellelia.yes.view.process;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

public class ForeignDetailFilter implements FilterEval{
	private IForm form;
	private DataTable parentTable;
	private List<String> sourceFields;
	private List<String> targetFields;

	public ForeignDetailFilter(IForm form, DataTable parentTable, List<String> sourceFields, List<String> targetFields) {
		this.form = form;
		this.parentTable = parentTable;
		this.sourceFields = sourceFields;
		this.targetFields = targetFields;
	}

	@Override
	public boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public void init(DataTable dt) throws Throwable {
		// The lists are paired by index, so their sizes must be equal; with a shorter target list,
		// filterCheck would fail on get(index).
		if (sourceFields.size() != targetFields.size()) {
			throw new ViewException(23, ViewException.formatMessage(this.form, 23, new Object[0]));
		}
	}

	@Override
	public boolean filterCheck(FilterRow fr) throws Throwable {
		DataTableMetaData mmd = this.parentTable.getMetaData();
		for (int index = 0; index < this.sourceFields.size(); index++) {
			String sf = this.sourceFields.get(index);
			String tf = this.targetFields.get(index);
			Object o1 = this.parentTable.getObject(sf);
			Object o2 = fr.getObject(tf);
			// The parent column's data type action decides equality, and the first unequal pair
			// rejects the row; empty field lists accept every row.
			if (mmd.getColumnInfo(sf).getDataTypeAction().compare(o1, o2) != 0) {
				return false;
			}
		}
		return true;
	}
	
}
