/*
 * Changes the caption of one column in a grid or list view, then repaints that component. The
 * component is found by key, and its component type decides the branch: 217 is handled as an
 * IGrid, 216 as an IListView, and any other type is left unchanged. The result is true whenever
 * the component exists.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;

final class SetColumnCaptionFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) viewEvalContext.getForm();
		// The component key, column key and new caption are all required.
		if (parameters.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		String colKey = TypeConvertor.toString(parameters[1]);
		String newCaption = TypeConvertor.toString(parameters[2]);
		IComponent component = form.findComponent(componentKey);
		// A missing component raises an error naming the key, instead of returning false.
		if (component == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		switch (component.getComponentType()) {
			case 217: {
				IGrid grid = (IGrid) component;
				IGridColumn column = grid.getGridColumnAt(colKey);
				// An unknown column key is ignored, but the grid is still repainted.
				if (column != null)
					column.setCaption(newCaption);
				grid.repaint();
				break;
			}
			case 216: {
				IListView xlistView = (IListView) component;
				IListViewColumn xlistViewColumn = xlistView.getColumn(colKey);
				// As in the grid case, a missing list view column only skips the caption change;
				// the repaint still happens.
				if (xlistViewColumn != null)
					xlistViewColumn.setCaption(newCaption);
				xlistView.repaint();
				break;
			}
			default:
				break;
		}
		return Boolean.valueOf(true);
	}

	private SetColumnCaptionFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	// package-level entry point; the byte argument is ignored
	SetColumnCaptionFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
