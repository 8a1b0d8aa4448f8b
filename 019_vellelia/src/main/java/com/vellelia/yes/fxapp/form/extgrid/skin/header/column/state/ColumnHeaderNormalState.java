/*
 * Handles presses on column headers while no resize is under way. Each press is hit-tested to a
 * column index and classified by flow.getAction. Action -1 with the primary button sorts that
 * column and clears the sort mark on the previously sorted column. Actions 1 and 2 switch the flow
 * to its resize state and pass it the same press. Release and drag do nothing in this state.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column.state;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderFlow;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderView;

import javafx.scene.input.MouseEvent;

public class ColumnHeaderNormalState implements IGridState {
	private ColumnHeaderFlow flow = null;

	public ColumnHeaderNormalState(ColumnHeaderFlow flow) {
		this.flow = flow;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		int index = flow.hitTest(x, y);
		// No header is under the point, so nothing changes.
		if (index == -1) {
			return;
		}

		ExtGrid extGrid = flow.getExtGrid();
		GridModel model = extGrid.getModel();
		GridColumn column = model.getColumn(index);
		
		int action = flow.getAction(x, y, index);

		Grid grid = flow.getExtGrid().getGrid();

		switch (action) {
		case -1:
			if (event.isPrimaryButtonDown()) {
				// Pressing the column at the grid's select field index neither sorts nor resets
				// the previous sort.
				if (grid.getSelectFieldIndex() == index) {
					return;
				}

				// 重置已有排序列
				int colIndex = flow.getColIndex();
				if (index != colIndex && colIndex != -1) {
					GridColumn lastColumn = (GridColumn) grid.getGridColumnAt(colIndex);

					ColumnHeaderView cell = flow.get(lastColumn);
					if (cell != null) {
						cell.getCell().removeSortCss();
					}

					lastColumn.setSortType(0);
				}

				// 选中列头后排序
				if (!grid.hasColumnExpand() && !grid.hasRowGroup() && !grid.hasTree() && column.isSortable()) {
					int sortType = column.getSortType();
					ColumnHeaderView cellView = flow.get(column);

					// Sort types toggle between 1 and 2: a type of 0 or 2 gives 1, and a type of 1
					// gives 2. Three clicks on an unsorted column therefore give 1, 2, 1.
					int type = 1;
					if (!(sortType == 0 || sortType == 2)) {// 需转换排序方式
						type = 2;
					}
					cellView.getCell().setSortCss(type);
					grid.sort(index, type);
					column.setSortType(type);

					flow.setColIndex(index);
				}
			}
			break;
		case 1:
		case 2:
			IGridState state = flow.getResizeState();
			flow.setCurrentState(state);
			state.mousePressed(event, new ColumnResizeContext(index, action));
			break;
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
	}
}
