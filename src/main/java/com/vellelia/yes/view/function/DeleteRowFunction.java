/*
 * Deletes one row from the list view or grid named by the first argument and returns whatever that
 * component's deleteRow returns. An optional second argument gives the row index. Without it, -1
 * is passed on. Any other component type yields FALSE and nothing is deleted.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.listview.IListView;

final class DeleteRowFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private DeleteRowFunction(ViewGridFunction owner) {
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
				// Stays -1 unless a second argument supplies an index, which is converted with
				// TypeConvertor.toInteger.
				int rowIndex = -1;
				switch(component.getComponentType()) {
				// Type 216 is handled as a list view and type 217 as a grid; each one receives the
				// same row index.
				case 216:
					IListView listView = (IListView)component;
					if (args.length > 1) {
						rowIndex = TypeConvertor.toInteger(args[1]);
					}

					return listView.deleteRow(rowIndex);
				case 217:
					IGrid grid = (IGrid)component;
					if (args.length > 1) {
						rowIndex = TypeConvertor.toInteger(args[1]);
					}

					return grid.deleteRow(rowIndex);
				default:
					return Boolean.FALSE;
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	DeleteRowFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
