/*
 * Runs when the dictionary dialog window closes. It writes the component's current value back onto
 * the component with the flag false, then closes the dialog. For a grid, the cell at the context's
 * row and column is rewritten from its own value and editing is ended.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import javafx.stage.WindowEvent;

final class FxCompDictGridCloseCallback implements Callback<WindowEvent, Boolean> {
	private FxCompDictHandler handler;
	private IComponent component;
	private IUnitContext context;
	private ContainerDialog dialog;
	
	FxCompDictGridCloseCallback(FxCompDictHandler handler,IComponent component,IUnitContext context,ContainerDialog dialog) {
		this.handler = handler;
		this.component = component;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final Boolean call(WindowEvent event) throws Throwable {
		// 217 is the grid component type
		if (this.component.getComponentType() == 217) {
			Grid grid = (Grid) this.component;
			IGridCell cell = grid.getCellAt(this.context.getRow(), this.context.getColumn());
			grid.setValueAt(this.context.getRow(), this.context.getColumn(), cell.getValue(), false);
			// Ends the grid's edit only after the cell value has been written back.
			grid.endEdit();
		} else {
			// Passes false, as the grid branch does, where the select callbacks in this package
			// pass true.
			this.component.setValue(this.component.getValue(), false);
		}
		this.dialog.close();
		// Returns TRUE on every path that finishes; a failure in the calls above propagates as an
		// exception.
		return Boolean.TRUE;
	}
}
