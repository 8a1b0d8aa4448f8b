/*
 * Edits a dictionary cell through a dict picker configured from the column's dictionary
 * properties. The constructor copies multi-selection and independence into both picker and
 * behavior, keeps the state mask, and wires showing, hiding, focus and, for dictionary type 5,
 * mouse-released auto-complete callbacks that receive this editor. setValue caches value and
 * caption in unitData, setControlValue restores the picker from that cache, and commitValue
 * resolves typed text through the handler's auto-complete. prepare must run before getDictFilter,
 * mouseReleased or commitValue, since they read the context.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.dict.DictPicker;
import com.vellelia.yes.fxapp.form.control.dict.DictPickerSkin;
import com.vellelia.yes.fxapp.form.extgrid.behavior.DictBehavior;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataDict;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceDictEditor implements IInplaceEditor{

	GridCellEditorContext context = null;
	private DictPicker dictPicker = null;
	UnitDataDict unitData = new UnitDataDict();
	IInplaceValueListener listener = null;
	boolean needAutoComplete = true;
	boolean settingValue = false;
	/**
	 * Stays 7 if construction fails before the properties' mask is read; passed on to
	 * auto-complete.
	 */
	int stateMask = 7;
	private DictBehavior behavior;

	public InplaceDictEditor(DictBehavior behavior, MetaDictProperties properties) {
		try {
			dictPicker = new DictPicker();

			dictPicker.setShowCheckBox(properties.isAllowMultiSelection());
			dictPicker.setIndependent(properties.isIndependent());

			this.behavior = behavior;

			behavior.setAllowMultiSelection(properties.isAllowMultiSelection());
			behavior.setIndependent(properties.isIndependent());

			IDictHandler handler = behavior.getDictHandler();
			String dictID = behavior.getItemKey();
			int dictType = handler.getDictType(dictID);

			stateMask = properties.getStateMask();

			if (dictType == 5) {
				dictPicker.setOnMouseReleasedHandler(new DictAutoCompleteHandler(this, handler, dictID, behavior));
			}

			dictPicker.setOnShowing(new DictTreeSourceHandler(this, handler, dictID, behavior, properties));
			dictPicker.setOnHiding(new DictSelectionHandler(this, behavior));
			dictPicker.getEditor().focusedProperty().addListener(new InplaceDictFocusListener(this));

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	final IDictFilter getDictFilter(IDictHandler handler, String itemKey,
                                    String filter) throws Throwable {
		IDictFilter ret = null;
		// A fresh unit context for the bound cell is built on each call.
		IUnitContext unitContext = context.newUnitContext();
		ret = handler.getDictFilter(unitContext, itemKey);
		// A null filter from the handler is returned as is; otherwise it is refreshed before the
		// type key is set.
		if (ret != null) {
			handler.refreshFilter(unitContext, ret);
		}
		if (ret != null) {
			ret.setTypeDefKey(filter);
		}
		return ret;
	}

	UnitDataDict getUnitData() {
		return this.unitData;
	}

	public void setControlValue(Object value) throws Throwable {
		// Ignores its argument and restores the picker from the cached value and caption.
		dictPicker.setSelectionValue(unitData.getValue());
		dictPicker.getEditor().setText(unitData.getCaption());
	}

	public void mouseReleased(MouseEvent event, int scrollXOffset, int scrollYOffset) {
		IImplGrid grid = this.context.getGrid();
		GridRow row = (GridRow) grid.getRowAt(this.context.getRow());
		GridColumn column = (GridColumn) grid.getGridColumnAt(this.context.getColumn());
		// Converts the event position into cell-local coordinates: event x 30 with scroll offset
		// 100 in a column whose left is 120 gives x 10.
		double x = event.getX() + scrollXOffset - column.getLeft();
		double y = event.getY() + scrollYOffset - row.getTop();
		DictPickerSkin skin = (DictPickerSkin) dictPicker.getSkin();
		// Only releases over the picker's arrow button are forwarded to its skin.
		if (skin.inArrowButtonRange(x, y)) {
			skin.mouseReleased(event);
		}
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Region toRegion() {
		return dictPicker;
	}

	@Override
	public void requestFocus() {
		dictPicker.getEditor().requestFocus();
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	@Override
	public void commitValue() throws Throwable {
		String str = getText();
		IDictHandler dictHandler = behavior.getDictHandler();
		// A case-insensitive caption match counts as unchanged, so retyping "abc" for caption
		// "ABC" reports nothing.
		if (!str.equalsIgnoreCase(unitData.getCaption())) {
			if (str.length() > 0) {
				IDictFilter dictFilter = behavior.getDictFilter();
				ItemData root = behavior.getRoot();
				// Multi-selection cells skip auto-complete, so non-empty typed text there is not
				// committed here.
				if (!behavior.isAllowMultiSelection()) {
					dictHandler.autoComplete(context.getGrid(),context.newUnitContext(), str, dictFilter, root, stateMask);
				}
			} else {
				// Empty text clears the cell by reporting null.
				listener.setValue(context, null);
			}
		}
	}

	@Override
	public void setValue(IUnitData value) {
		if(value == null) {
			return;
		}
		unitData.setValue(value.getValue());
		unitData.setCaption(value.getCaption());
		dictPicker.getEditor().setText(value.getCaption());
	}

	@Override
	public void update(boolean enable, int row) {
		
	}

	@Override
	public void setText(String value) {
		TextField textField = dictPicker.getEditor();
		textField.setText(value);
		textField.selectRange(textField.getLength(), textField.getLength());
	}

	@Override
	public String getText() {
		return dictPicker.getEditor().getText();
	}

}
