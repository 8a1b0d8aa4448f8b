/*
 * Applies a border option, style and color to the selection rectangle through
 * GridBorderFlagOpt.setBorderFlag, which returns a list of border states that is kept as history.
 * Undo walks the same rectangle row by row and writes each cell's four styles and four colors back
 * from that list. The rectangle bounds are fixed when the command is built.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;
import com.vellelia.yes.design.template.base.grid.struct.GridBorderFlagOpt;
import com.vellelia.yes.design.template.base.grid.struct.GridBorderInfo;

import java.util.List;

import javafx.scene.paint.Color;

/**
 * 设置边线标志
 *
 */
public class SetBorderCmd implements ICmd {
	private BaseGrid grid = null;

	private AbstractGridModel<?> model = null;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	/**
	 * Passed unchanged to setBorderFlag, which decides what each value means.
	 */
	private int opt;

	private int style;

	private Color color;

	private List<GridBorderInfo> historyInfo = null;

	public SetBorderCmd(BaseGrid grid, BorderActionData data) {
		this.grid = grid;
		this.model = grid.getModel();

		opt = data.opt;
		style = data.style;
		// style 0 means no border, so no color
		color = style == 0 ? null : data.color;

		left = grid.getSelectionModel().getLeft();
		top = grid.getSelectionModel().getTop();
		right = grid.getSelectionModel().getRight();
		bottom = grid.getSelectionModel().getBottom();
	}

	@Override
	public boolean doCmd() {
		// A negative left or top means there is no usable selection, so nothing changes and doCmd
		// returns false.
		if (left < 0 || top < 0) {
			return false;
		}

		// Undo reads this list as one entry per cell in row-major order over the same rectangle.
		historyInfo = GridBorderFlagOpt.setBorderFlag(grid, opt, style, color,  left, top, right, bottom);
		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		// Example: rows 1..2 by columns 0..1 use entries 0 and 1 for row 1, then 2 and 3 for row
		// 2.
		for (int rowIndex = top; rowIndex <= bottom; rowIndex++) {
			for (int columnIndex = left; columnIndex <= right; columnIndex++) {
				GridBorderInfo info = historyInfo.get(index);
				AbstractGridCellModel<?> cell = model.getCell(rowIndex, columnIndex);
				// Styles and colors are restored separately, each side taking its own saved value.
				cell.setBorderStyle(info.getLeftStyle(), info.getTopStyle(), info.getRightStyle(), info.getBottomStyle());
				cell.setBorderColor(info.getLeftColor(), info.getTopColor(), info.getRightColor(), info.getBottomColor());
				index++;
			}
		}
	}
}
