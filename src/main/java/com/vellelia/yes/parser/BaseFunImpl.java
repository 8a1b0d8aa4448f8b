/*
 * Base for function implementations that run synchronously, since isAsync always reports false.
 */
package com.vellelia.yes.parser;

public abstract class BaseFunImpl implements IFunImpl {

	public BaseFunImpl() {
		super();
	}

	@Override
	public boolean isAsync() {
		return false;
	}

}
