/*
 * Applies a multi-selection from the dictionary dialog. Every item in the map becomes an ItemData
 * in a list, which is set with the flag true into the grid cell at the context's row and column or
 * onto the component. The dialog then closes.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class FxDictItemsSelectCallback implements Callback<LinkedHashMap<String, BaseItem>, Boolean> {
	private FxDictHandler handler;
	private IComponent component;
	private IUnitContext context;
	private ContainerDialog dialog;
	
	FxDictItemsSelectCallback(FxDictHandler handler,IComponent component,IUnitContext context,ContainerDialog dialog) {
		this.handler = handler;
		this.component= component;
		this.context = context;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Boolean call(LinkedHashMap<String, BaseItem> event) throws Throwable {
		LinkedHashMap<String, BaseItem> items = event;
		// The list is created even for a null map, so a null selection sets an empty list rather
		// than null.
		List<ItemData> values = new ArrayList<ItemData>();
		if (items != null) {
			// Iterates values() of the LinkedHashMap, so the list keeps the map's insertion order;
			// the keys are dropped.
			for (BaseItem item : items.values()) {
				values.add(item.toItemData());
			}
		}
		// 217 is the grid component type
		if (this.component.getComponentType() == 217) {
			int row = this.context.getRow();
			int column = this.context.getColumn();
			((IImplGrid) component).setValueAt(row, column, values, true);
		}
		else {
			this.component.setValue(values, true);
		}
		this.dialog.close();
		return Boolean.TRUE;
	}
}
