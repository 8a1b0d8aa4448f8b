package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import java.util.LinkedHashMap;

/**
 * Callback over an ordered map of dictionary items keyed by string. call does not read the map; it
 * re-applies the component's current value and then closes the dialog.
 */
final class FxDictGridRefreshCallback implements Callback<LinkedHashMap<String, BaseItem>, Boolean>  {
	private FxDictHandler handler;
	private IComponent component;
	private IUnitContext context;
	private ContainerDialog dialog;
	
	FxDictGridRefreshCallback(FxDictHandler handler,IComponent component,IUnitContext context,ContainerDialog dialog) {
		this.handler = handler;
		this.component= component;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final Boolean call(LinkedHashMap<String, BaseItem> event) throws Throwable
	{
		// 217 is the grid component type
		if (this.component.getComponentType() == 217) {
			IImplGrid grid = (IImplGrid) this.component;
			IGridCell cell = grid.getCellAt(this.context.getRow(), this.context.getColumn());
			// Grid cells get their own unit data written back with the flag false.
			grid.setValueAt(this.context.getRow(), this.context.getColumn(), cell.getUnitData(), false);
		}
		else {
			// Unlike the grid branch and the close callbacks, non-grid components are re-set with
			// the flag true.
			this.component.setValue(this.component.getValue(), true);
		}
		this.dialog.close();
		return Boolean.TRUE;
	}
}
