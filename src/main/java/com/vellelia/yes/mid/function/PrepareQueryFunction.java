/*
 * Runs the SQL text in the first argument as a prepared query through the context's DBManager,
 * binding the remaining arguments in order, and returns the whole result DataTable.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.util.ArrayList;
import java.util.List;

final class PrepareQueryFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	PrepareQueryFunction(MidQueryFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, BaseContext context, Object[] args, IExecutor base)
			throws Throwable {
		String sql = args[0].toString();
		List<Object> params = new ArrayList<Object>();
		for (int i = 1, n = args.length; i < n; i++) {
			params.add(args[i]);
		}
		return context.getDBManager().execPrepareQuery(sql, params);
	}
}
