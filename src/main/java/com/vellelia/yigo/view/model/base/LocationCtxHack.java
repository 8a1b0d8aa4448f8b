package com.vellelia.yigo.view.model.base;

import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Puts a formula's context at a row of a grid before it is evaluated (the column the context had
 * stays): the context given is set to that row and returned.
 */
public class LocationCtxHack implements IHackEvalContext<ViewEvalContext> {

	private final String key;

	private final int row;

	public LocationCtxHack(String key, int row) {
		this.key = key;
		this.row = row;
	}

	@Override
	public IEvalContext hack(ViewEvalContext context) {
		// The given context is changed in place and the same object comes back, so the caller's
		// context moves too.
		context.updateLocation(key, row);
		return context;
	}
}
