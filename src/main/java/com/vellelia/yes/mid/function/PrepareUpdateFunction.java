/*
 * Runs the SQL statement in the first argument as a prepared update through the context's
 * DBManager, passing the remaining arguments as parameters in order, and returns what
 * execPrepareUpdate yields.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

import java.util.ArrayList;
import java.util.List;

final class PrepareUpdateFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	PrepareUpdateFunction(MidQueryFunction owner) {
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
		return context.getDBManager().execPrepareUpdate(sql, params);
	}
}
