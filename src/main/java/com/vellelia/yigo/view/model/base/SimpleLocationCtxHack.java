package com.vellelia.yigo.view.model.base;

import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Puts a formula's context at a row and column of a grid (or list view) before it is evaluated:
 * the context given is set to that location and returned.
 */
public class SimpleLocationCtxHack implements IHackEvalContext<ViewEvalContext> {

	private final String key;

	private final int row;

	private final int column;

	public SimpleLocationCtxHack(String key, int row, int column) {
		this.key = key;
		this.row = row;
		this.column = column;
	}

	@Override
	public IEvalContext hack(ViewEvalContext context) {
		// The context passed in is changed, not copied, so the new location stays on it for later
		// uses of the same context.
		context.updateLocation(key, row, column);
		return context;
	}
}
