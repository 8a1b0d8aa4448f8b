/*
 * Inserts an empty row into a column layout panel as an undoable command and keeps each
 * component's stored row index in step with the shift. Undo removes the row and shifts the indices
 * back.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class ColumnLayoutNewRowCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private int rowIndex;
	private double height;

	public ColumnLayoutNewRowCmd(BaseDesignComponent2 source, int rowIndex, double height) {
		this.source = source;
		this.rowIndex = rowIndex;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		// The height is truncated to int, so 24.7 becomes 24.
		panel.insertEmptyRow(rowIndex, new DefSize(0, (int) this.height));
		// For -1, no existing row index is adjusted, either here or in undo.
		if (rowIndex == -1) {
			return true;
		}
		
		// Inserting at 2 in a five-row panel moves old rows 2, 3 and 4 to 3, 4 and 5. Their
		// ColumnPos row index is raised by one to match.
		for (int i = rowIndex; i < panel.getRowCount(); i++) {
			ArrayList<BaseDesignComponent2> row = panel.getRowComponent(i);
			for (int j = 0; j < row.size(); j++) {
				BaseDesignComponent2 component = row.get(j);
				ColumnPos location = (ColumnPos) component.getLocation();
				int rowIndex = location.getRowIndex() + 1;
				location.setRowIndex(rowIndex);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		panel.removeRow(rowIndex);
		if (rowIndex == -1) {
			return;
		}
		// After removal, the following rows sit one position lower, so their stored index drops by
		// one, for example from 3 back to 2.
		for (int i = rowIndex; i < panel.getRowCount(); i++) {
			ArrayList<BaseDesignComponent2> row = panel.getRowComponent(i);
			for (int j = 0; j < row.size(); j++) {
				BaseDesignComponent2 component = row.get(j);
				ColumnPos location = (ColumnPos) component.getLocation();
				int rowIndex = location.getRowIndex() - 1;
				location.setRowIndex(rowIndex);
			}
		}
	}

}
