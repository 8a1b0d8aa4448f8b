/*
 * Returns the focused row index of the list view or grid named by the first argument, boxed as an
 * Integer. Components of any other type give -1, and an unknown key raises a ViewException with
 * code 29.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.listview.IListView;

final class FocusRowIndexFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private FocusRowIndexFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String key = TypeConvertor.toString(args[0]);
			IComponent component = form.findComponent(key);
			if (component == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { key }));
			} else {
				int rowIndex = -1;
				// Type 216 is read as a list view and type 217 as a grid; the break stops the
				// list-view result from falling through to the grid cast.
				switch(component.getComponentType()) {
				case 216:
					rowIndex = ((IListView)component).getFocusRowIndex();
					break;
				case 217:
					rowIndex = ((IImplGrid)component).getFocusRowIndex();
				}

				return rowIndex;
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	FocusRowIndexFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
