/*
 * Edits a cell through a CxSearchBox whose text is the caption of a looked-up value. setValue
 * keeps the caption and value in unitData and shows the caption. prepare wires the button to a
 * click handler and the editor's focus to a focus listener. commitValue compares the edited text
 * with the stored caption and then either asks the behavior's handler to auto-complete or clears
 * the cell through the listener. getText returns null and setText does nothing.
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

import javafx.scene.layout.Region;

public class InplaceSearchBox implements IInplaceEditor{
	private CxSearchBox searchBox = new CxSearchBox();
	private GridCellEditorContext context = null;
	/**
	 * Supplies the handler that commitValue calls for auto-complete.
	 */
	SearchBoxBehavior behavior = null;
	private UnitDataString unitData = new UnitDataString();
	private IInplaceValueListener listener = null;
	
	public InplaceSearchBox(SearchBoxBehavior behavior) {
		super();
		this.behavior = behavior;
		this.searchBox.getEditor().getStyleClass().add("grid-cell-inplace-edit");
	}

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
		this.searchBox.getButton().setOnAction(new SearchBoxClickHandler(this, context));
		this.searchBox.getEditor().focusedProperty().addListener(new SearchBoxFocusListener(this, listener));
	}

	@Override
	public Region toRegion() {
		return this.searchBox;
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
	public void setValue(IUnitData data) {
		if(data == null) {
			return;
		}

		this.unitData.setCaption(data.getCaption());
		this.unitData.setValue(data.getValue());

		// The editor shows the caption, which commitValue compares against; null shows as empty
		// text.
		this.searchBox.getEditor().setText((data.getCaption() == null)? "" : data.getCaption());
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void commitValue() throws Throwable {
		String newText = TypeConvertor.toString(this.searchBox.getEditor().getText());
		
		// The comparison ignores case. With caption "Apple", the text "apple" commits nothing,
		// "App" goes to auto-complete, and "" sets null. A null caption never matches, so empty
		// text then clears the cell.
		if(!newText.equalsIgnoreCase(unitData.getCaption())) {

			if (newText.length() > 0) { //auto complete
				Grid grid = this.context.getGrid();
				// Auto-complete learns which cell to fill from the grid key and the context's row
				// and column, and it receives the raw editor text.
				UnitContext unitContext = new UnitContext(grid.getKey(), this.context.getRow(), this.context.getColumn());
				this.behavior.getHandler().autoComplete(grid,
						unitContext, this.searchBox.getEditor().getText());

			} else {
				this.listener.setValue(this.context, null);
			}

		}
	}

	@Override
	public void update(boolean editable, int row) {
		
	}
}
