/*
 * Runs the SQL text in the first argument as a prepared query, with the remaining arguments as
 * parameters. It returns the value in the first column of the first row, or null for an empty
 * result.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

final class PrepareQueryFirstValueFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	PrepareQueryFirstValueFunction(MidQueryFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, BaseContext context, Object[] args, IExecutor base)
			throws Throwable {
		String sql = args[0].toString();
		List<Object> params = new ArrayList<Object>();
		// Parameters keep their call order, so the second argument binds to the first placeholder.
		for (int i = 1, n = args.length; i < n; i++) {
			params.add(args[i]);
		}
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, params);
		Object ret = null;
		if (dataTable.first()) {
			ret = dataTable.getObject(0, 0);
		}
		return ret;
	}
}
