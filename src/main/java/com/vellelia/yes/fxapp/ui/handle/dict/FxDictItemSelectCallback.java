/*
 * Applies one chosen dictionary item to the component that opened the dialog, then closes the
 * dialog. The item is converted to ItemData and set with the flag true, either into the grid cell
 * at the context's row and column or directly onto the component.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

final class FxDictItemSelectCallback implements Callback<BaseItem, Boolean> {
	private FxDictHandler handler;
	private IComponent component;
	private IUnitContext context;
	private ContainerDialog dialog;
	
	FxDictItemSelectCallback(FxDictHandler handler,IComponent component,IUnitContext context,ContainerDialog dialog) {
		this.handler = handler;
		this.component= component;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final Boolean call(BaseItem event) throws Throwable {
		BaseItem item = event;
		// A null selection clears the value: null is passed on instead of calling toItemData.
		ItemData value = ((item == null) ? null : item.toItemData());
		// 217 is the grid component type
		if (this.component.getComponentType() == 217) {
			int row = this.context.getRow();
			int column = this.context.getColumn();
			((IImplGrid) component).setValueAt(row, column, value, true);
		}
		else {
			this.component.setValue(value, true);
		}
		this.dialog.close();
		return Boolean.TRUE;
	}
}
