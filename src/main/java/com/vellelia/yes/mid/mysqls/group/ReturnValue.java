/*
 * Expression function that ignores its name, context, arguments and executor and synchronously
 * returns the value fixed at construction.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

class ReturnValue implements IFunImpl {
	final Object value;
	
	ReturnValue(Object o) {
		this.value = o;
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}

	@Override
	public Object eval(String name, IEvalContext context, Object[] paras, IExecutor executor)
			throws Throwable {
		return this.value;
	}
}
