/*
 * Sets horizontal or vertical alignment on each cell selected at construction, and restores both
 * alignments on undo. doCmd saves each cell's current vertical and horizontal values into two
 * parallel lists before it applies the option. This lets undoCmd write both back by position,
 * whichever axis was changed.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

public class SetAlignCmd implements ICmd {
	// 0-2 设置水平对齐，3-5 设置垂直对齐
	private int alignOpt = -1;
	// 应该被赋过值的单元格
	private List<AbstractGridCellModel<?>> cellModels = null;
	// 历史纪录的存入
	private List<Integer> oldVAlignInfoArray = null;
	private List<Integer> oldHAlignInfoArray = null;

	public SetAlignCmd(BaseGrid grid, int alignOpt) {
		this.alignOpt = alignOpt;
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();

		this.oldVAlignInfoArray = new ArrayList<>();
		this.oldHAlignInfoArray = new ArrayList<>();
	}

	@Override
	public boolean doCmd() {
		// Both lists are cleared so that repeated runs keep them the same length as cellModels.
		this.oldVAlignInfoArray.clear();
		this.oldHAlignInfoArray.clear();

		for (AbstractGridCellModel<?> cellModel : this.cellModels) {

			// 获取单元格历史的横竖值方向
			this.oldVAlignInfoArray.add(cellModel.getVAlign());
			this.oldHAlignInfoArray.add(cellModel.getHAlign());
			// 根据对齐选项设置单元格的对齐方式
			switch (this.alignOpt) {
			case 0:
				cellModel.setHAlign(0);
				break;
			case 1:
				cellModel.setHAlign(1);
				break;
			case 2:
				cellModel.setHAlign(2);
				break;

			case 3:
				cellModel.setVAlign(0);
				break;
			case 4:
				cellModel.setVAlign(1);
				break;
			case 5:
				cellModel.setVAlign(2);
				break;
			default:
				break;
			}
		}

		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		// 还原操作
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			// Both axes are restored; the axis that was not changed simply receives its own saved
			// value again.
			cellModel.setVAlign(this.oldVAlignInfoArray.get(index));
			cellModel.setHAlign(this.oldHAlignInfoArray.get(index));
			++index;
		}
	}
}
