/*
 * Lets a grid cell be edited with a search box. setValue stores the cell's value and caption and
 * shows the caption in the text field. commitValue compares the typed text with that stored
 * caption: changed text asks the behavior's handler to autocomplete, and emptied text clears the
 * cell through the listener. prepare must run first, because the button click, focus loss and
 * commitValue all use the context and listener it stores.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxSearchBox;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.behavior.SearchBoxBehavior;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.layout.Region;

public class InplaceSearchBox implements IInplaceEditor {
	private CxSearchBox searchBox = new CxSearchBox();
	private GridCellEditorContext context = null;
	/**
	 * Supplies the handler that receives both button clicks and autocomplete requests for the
	 * cell.
	 */
	SearchBoxBehavior behavior = null;
	/**
	 * Holds the value and caption last loaded by setValue. getValue returns this stored value, not
	 * the typed text, so typing alone does not change getValue.
	 */
	private UnitDataString unitData = new UnitDataString();
	private IInplaceValueListener listener = null;
	
	public InplaceSearchBox(SearchBoxBehavior behavior) {
		this.behavior = behavior;
		this.searchBox.getEditor().getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		
		// setOnAction replaces any earlier handler, so after each prepare a click goes to the cell
		// of the newest context.
		searchBox.getButton().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					// The grid key, row and column together tell the handler which cell was
					// clicked.
					behavior.getHandler().click(context.getGrid(), new UnitContext(context.getGrid().getKey(), context.getRow(), context.getColumn()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		// A change from focused (oldValue true) to unfocused tells the listener the editor lost
		// focus; addListener adds one more listener on every prepare call.
		searchBox.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
					listener.doFocusOut();
				}
			}
		});
	}

	@Override
	public Region toRegion() {
		return searchBox;
	}

	@Override
	public void requestFocus() {
		this.searchBox.requestFocus();
	}
	
	@Override
	public Object getValue() {
		return this.unitData.getValue();
	}
	
	@Override
	public void setValue(IUnitData unitData) {
		// A null argument leaves the stored value, caption and shown text as they were.
		if (unitData == null) return;
		Object value = unitData.getValue();
		this.unitData.setCaption(unitData.getCaption());
		this.unitData.setValue(unitData.getValue());
		// The editor shows the caption, which unitData also keeps for the
		// comparison in commitValue.
		searchBox.getEditor().setText(unitData.getCaption() == null ? "" : unitData.getCaption());
	}
	
	@Override
	public void update(boolean enable, int rowIndex) {
	}
	
	
	@Override
	public String getText() {
		return null;
	}
	
	@Override
	public void commitValue() throws Throwable {
		String text = TypeConvertor.toString(searchBox.getEditor().getText());
		String caption = unitData.getCaption();
		// The comparison ignores case: typed "abc" against caption "ABC" counts as unchanged, so
		// nothing is looked up or written.
		if (!text.equalsIgnoreCase(caption)) {
			if (text.length() > 0) {
				//有手动输入时才触发查询
				Grid grid = context.getGrid();
				// The raw editor text goes to autoComplete, and this branch writes nothing to the
				// cell itself; any new value comes from the handler.
				behavior.getHandler().autoComplete(grid, new UnitContext(grid.getKey(), context.getRow(), context.getColumn()), searchBox.getEditor().getText());
			} else {
				// 输入被清空时直接将单元格值置空
				listener.setValue(context, null);
			}
		}
	}
}
