/*
 * Puts the dynamic dictionary item the user picked into the component that opened the dialog, then
 * closes the dialog. The item becomes ItemData, or null when no item is given, and is set with the
 * flag true.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

final class FxDynamicDictSelectCallback implements Callback<BaseItem, Boolean> {
	private FxDynamicDictHandler handler;
	private IComponent component;
	private IUnitContext context;
	private ContainerDialog dialog;
	
	FxDynamicDictSelectCallback(FxDynamicDictHandler handler,IComponent component,IUnitContext context,ContainerDialog dialog) {
		this.handler = handler;
		this.component = component;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final Boolean call(BaseItem event) throws Throwable {
		BaseItem item = event;
		ItemData value = ((item == null) ? null : item.toItemData());
		// 217 is the grid component type
		if (this.component.getComponentType() == 217) {
			// For a grid, the value goes into the cell at the context's row and column, and then
			// endEdit is called on the grid.
			Grid grid = (Grid) this.component;
			grid.setValueAt(this.context.getRow(), this.context.getColumn(), value, true);
			grid.endEdit();
		}
		else {
			this.component.setValue(value, true);
		}
		this.dialog.close();
		
		return Boolean.TRUE;
	}
}
