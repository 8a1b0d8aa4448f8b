/*
 * Edits a numeric cell with a float field configured with a minimum, maximum, initial value and
 * step. The cell value is parsed from its string form, a null cell starts at the initial value,
 * and changes are detected by comparing string forms, with null read as empty.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

public class FloatFieldCellEditor extends AbstractCellEditor<gcCellFloatField> {
	private double min = 0.0;
	private double max = 0.0;
	private double init = 0.0;
	private double step = 0.0;

	public FloatFieldCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, double min, double max, double init,
			double step) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.min = min;
		this.max = max;
		this.init = init;
		this.step = step;
	}

	@Override
	public gcCellFloatField createEditorNode() {
		gcCellFloatField intField = new gcCellFloatField(grid, min, max, init,
				step);
		return intField;
	}

	@Override
	protected Object getResult() {
		// Reads the field through the cell view's graphic, which beginEdit set to this editor's
		// node.
		gcCellFloatField field = (gcCellFloatField) cellView.getGraphic();
		return field.getValue();
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		String s1 = (o1 != null ? o1.toString() : "");
		String s2 = (o2 != null ? o2.toString() : "");
		return s1.equals(s2);
	}

	@Override
	protected void setEditorValue(Object value) {
		// Example: a cell holding 2.5 or "2.5" loads 2.5, a null cell loads init, and text that is
		// not a number makes parseDouble throw NumberFormatException.
		editorNode.setValue(value == null ? init : Double.parseDouble(value.toString()));
	}

	@Override
	public void requestFocus() {
		editorNode.requestFocus();
	}

	@Override
	public void pushInitText(String text) {
		// do nothing;
	}

}
