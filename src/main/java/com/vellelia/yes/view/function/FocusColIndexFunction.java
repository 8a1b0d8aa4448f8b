/*
 * Returns the focused column index reported by the grid named in the first argument. It throws a
 * ViewException with code 117 when no argument is given, and one with code 29, carrying the key,
 * when no component has that key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class FocusColIndexFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private FocusColIndexFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			IImplGrid grid = (IImplGrid)form.findComponent(gridKey);
			if (grid == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridKey }));
			} else {
				// The component is cast to IImplGrid, so the key must name a grid and not some
				// other component type.
				return grid.getFocusColIndex();
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	FocusColIndexFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
