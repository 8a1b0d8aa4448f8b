/*
 * Runs the named query given as the first argument, scoped to the context's form key. It returns
 * the value in the first column of the first row, or null when the result has no rows.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

final class NamedQueryFirstValueFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	NamedQueryFirstValueFunction(MidQueryFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, BaseContext context, Object[] args, IExecutor base)
			throws Throwable {
		String name = args[0].toString();
		List<Object> params = new ArrayList<Object>();
		// Every argument after the name becomes a query parameter in call order; a call with only
		// a name passes an empty list.
		for (int i = 1, n = args.length; i < n; i++) {
			params.add(args[i]);
		}
		String formKey = context.getFormKey();
		DBNamedQuery dbQuery = new DBNamedQuery(context, formKey, name, params);
		DataTable dataTable = dbQuery.exec();
		Object ret = null;
		if (dataTable.first()) {
			ret = dataTable.getObject(0, 0);
		}
		return ret;
	}
}
