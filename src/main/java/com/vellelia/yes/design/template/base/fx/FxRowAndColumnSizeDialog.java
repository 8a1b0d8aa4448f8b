/*
 * A dialog with OK and Close buttons where the user edits one row height and one column width for
 * a set of grid cells. The constructor stores the grid model, the cell list and two flags. It
 * builds the integer fields in initDialog, then prefills them from the first cell in initContent.
 * getRowHeight and getColumnWidth convert the field text on each call.
 */
package com.vellelia.yes.design.template.base.fx;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.fxwd.control.IntegerField;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

public class FxRowAndColumnSizeDialog extends Dialog<ButtonType> {
	private EnGridPane baseAttrPane = null;
	private IntegerField numRowHeight = null;
	private IntegerField numColumnWidth = null;

	private List<AbstractGridCellModel<?>> lstCells = null;
	private AbstractGridModel<?> gridModel;
	private boolean isOnlySingleRow = true;
	private boolean isOnlySingleColumn = true;

	public FxRowAndColumnSizeDialog(AbstractGridModel<?> gridModel, List<AbstractGridCellModel<?>> lstCells,
			boolean isOnlySingleRow, boolean isOnlySingleColumn) {
		this.lstCells = lstCells;
		this.gridModel = gridModel;
		this.isOnlySingleRow = isOnlySingleRow;
		this.isOnlySingleColumn = isOnlySingleColumn;

		this.setTitle(StringTable.getString("Grid", "ColumnExpand"));
		this.getDialogPane().autosize();
		this.setResizable(false);

		// initDialog must run first: initContent writes into numRowHeight and numColumnWidth,
		// which stay null until initDialog creates them.
		initDialog();

		initContent();
	}

	private void initContent() {

		// An empty list falls through both branches and leaves both fields blank.
		if (this.lstCells.size() == 1) {
			AbstractGridCellModel<?> model = this.lstCells.get(0);
			int height = this.gridModel.getRowAt(model.getRowIndex()).getHeight();
			this.numRowHeight.setText(String.valueOf(height));

			int width = this.gridModel.getColumnAt(model.getColumnIndex()).getWidth();
			this.numColumnWidth.setText(String.valueOf(width));
		} else if (this.lstCells.size() > 1) {
			AbstractGridCellModel<?> model = this.lstCells.get(0);
			// With several cells only one field is prefilled, and row height wins when both flags
			// are true. If neither flag is set, both fields stay blank.
			if (isOnlySingleRow) {
				int height = this.gridModel.getRowAt(model.getRowIndex()).getHeight();
				this.numRowHeight.setText(String.valueOf(height));
			} else if (isOnlySingleColumn) {
				int width = this.gridModel.getColumnAt(model.getColumnIndex()).getWidth();
				this.numColumnWidth.setText(String.valueOf(width));
			}
		}
	}

	private void initDialog() {
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);

		this.baseAttrPane = new EnGridPane(true);
		// Six rows are declared, yet nodes are added only at indices 0 and 1.
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));

		Label label = new Label(StringTable.getString("Grid", "RowHeight"));
		baseAttrPane.addNode(label, 0, 0);
		numRowHeight = new IntegerField(Integer.MAX_VALUE);
		baseAttrPane.addNode(numRowHeight, 1, 0);

		Label label1 = new Label(StringTable.getString("Grid", "ColumnWidth"));
		baseAttrPane.addNode(label1, 0, 1);
		numColumnWidth = new IntegerField(Integer.MAX_VALUE);
		baseAttrPane.addNode(numColumnWidth, 1, 1);

		this.getDialogPane().setContent(baseAttrPane);
	}

	public int getRowHeight() {
		// Reads the text as typed, so a field that initContent left blank goes to the converter
		// unchanged.
		int rowHeight = TypeConvertor.toInteger(numRowHeight.getText());
		return rowHeight;
	}

	public int getColumnWidth() {
		int columnWidth = TypeConvertor.toInteger(numColumnWidth.getText());
		return columnWidth;
	}
}
