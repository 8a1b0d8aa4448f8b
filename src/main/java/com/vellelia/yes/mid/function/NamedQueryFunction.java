/*
 * Runs the named query given as the first argument, scoped to the context's form key, and returns
 * the whole DataTable it produces.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.mid.query.DBNamedQuery;
import com.vellelia.yigo.parser.IExecutor;

import java.util.ArrayList;
import java.util.List;

final class NamedQueryFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	NamedQueryFunction(MidQueryFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, BaseContext context, Object[] args, IExecutor base)
			throws Throwable {
		String name = args[0].toString();
		List<Object> params = new ArrayList<Object>();
		// Arguments from index 1 onward are passed in order as query parameters, and a null first
		// argument throws when toString is called on it.
		for (int i = 1, n = args.length; i < n; i++) {
			params.add(args[i]);
		}
		String formKey = context.getFormKey();
		DBNamedQuery dbQuery = new DBNamedQuery(context, formKey, name, params);
		return dbQuery.exec();
	}
}
