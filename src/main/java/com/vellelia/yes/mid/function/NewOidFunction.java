/*
 * Returns a newly applied object ID from the context's applyNewOID; it ignores any arguments
 * passed.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class NewOidFunction extends BaseMidFunctionImpl {

	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		return context.applyNewOID();
	}
}
