/*
 * Abstract base for function implementations whose calls never report as asynchronous.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;

public abstract class BaseFunImpl implements IFunImpl {

	@Override
	public boolean checkAsync(String name, IEvalContext context, Object[] args) {
		return false;
	}

}
