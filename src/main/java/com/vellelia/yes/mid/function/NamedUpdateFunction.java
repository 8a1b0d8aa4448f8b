/*
 * Executes the named update given as the first argument, scoped to the context's form key, and
 * returns whatever DBNamedUpdate.exec yields.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.parser.BaseGeneralMidFunctionImpl;
import com.vellelia.yigo.mid.query.DBNamedUpdate;
import com.vellelia.yigo.parser.IExecutor;

import java.util.ArrayList;
import java.util.List;

final class NamedUpdateFunction extends BaseGeneralMidFunctionImpl {
	private MidQueryFunction owner;

	NamedUpdateFunction(MidQueryFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, BaseContext context, Object[] args, IExecutor base)
			throws Throwable {
		// Unlike the query functions, the name is cast rather than converted, so a non-String
		// first argument throws ClassCastException.
		String name = (String) args[0];
		List<Object> params = new ArrayList<Object>();
		for (int i = 1, n = args.length; i < n; i++) {
			params.add(args[i]);
		}
		String formKey = context.getFormKey();
		DBNamedUpdate dbUpdate = new DBNamedUpdate(context, formKey, name, params);
		return dbUpdate.exec();
	}
}
