/*
 * Applies a border operation to the selected rectangle by delegating to
 * GridBorderFlagOpt.setBorderFlag, which returns per-cell border history, and restores borders
 * from that history on undo. The rectangle, operation code, style and color are all captured in
 * the constructor. undoCmd walks rows top to bottom and columns left to right, taking history
 * entries by a running counter. It therefore depends on setBorderFlag returning one entry per cell
 * in that same row-major order.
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

public class SetBorderCmd implements ICmd {
	private BaseGrid grid = null;
	private AbstractGridModel<?> model = null;

	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	/**
	 * Passed unchanged to setBorderFlag, which decides which sides it affects.
	 */
	private int opt;
	private int style;
	private Color color;

	private List<GridBorderInfo> historyInfo = null;

	public SetBorderCmd(BaseGrid grid, BorderActionData data) {
		this.grid = grid;
		this.model = grid.getModel();

		this.opt = data.opt;
		this.style = data.style;

		// 如果style为0，那就set null值
		this.color = (this.style == 0) ? null : data.color;

		this.left = grid.getSelectionModel().getLeft();
		this.top = grid.getSelectionModel().getTop();
		this.right = grid.getSelectionModel().getRight();
		this.bottom = grid.getSelectionModel().getBottom();
	}

	@Override
	public boolean doCmd() {
		// A negative left or top, such as -1 when nothing is selected, means there is no range;
		// nothing changes and historyInfo stays null.
		if (this.left < 0 || this.top < 0) {
			return false;
		}

		this.historyInfo = GridBorderFlagOpt.setBorderFlag(this.grid, this.opt, this.style, this.color, this.left,
				this.top, this.right, this.bottom);

		return true;
	}

	@Override
	public void undoCmd() {
		int n = 0;

		GridBorderInfo info = null;
		AbstractGridCellModel<?> cellModel = null;

		// For left=1, right=2, top=0 and bottom=1, entries 0 to 3 map to (0,1), (0,2), (1,1) and
		// (1,2).
		for (int row = this.top; row <= this.bottom; ++row) {
			for (int col = this.left; col <= this.right; ++col) {
				info = this.historyInfo.get(n);
				cellModel = this.model.getCell(row, col);

				// Style and color are restored together for all four sides, because the operation
				// may have changed either.
				cellModel.setBorderStyle(info.getLeftStyle(), info.getTopStyle(), info.getRightStyle(),
						info.getBottomStyle());
				cellModel.setBorderColor(info.getLeftColor(), info.getTopColor(), info.getRightColor(),
						info.getBottomColor());

				++n;
			}
		}
	}

}
