/*
 * Default mouse state for the grid content, which decides what a press means. A press on the
 * anchor hands off to the anchor drag state. Any other press ends an edit in progress elsewhere,
 * then either starts editing on a double click or selects the hit cell (or a merge head's full
 * area). A selection updates the selection model, the content and both headers, then passes the
 * hit cell to the select state so that a following drag can grow from it. Release and drag do
 * nothing here.
 */
package com.vellelia.yes.design.template.base.grid.content.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.content.gcContentDelegate;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.grid.struct.CellID;
import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import javafx.scene.input.MouseEvent;

/**
 * 网格单元格内容正常行为
 * 
 */
public class gcNormalState implements IMouseState {
	// --------------------------------------------------------------------------
	private gcContentDelegate delegate = null;

	// --------------------------------------------------------------------------

	/**
	 * 网格单元格内容正常行为构造函数
	 * 
	 * @param gcContenDelegate
	 *            content delegate
	 */
	public gcNormalState(gcContentDelegate gcContenDelegate) {
		delegate = gcContenDelegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object arg) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		BaseGrid grid = delegate.getGrid();
		BaseGridContent content = grid.getContent();
		BaseGridSelectionModel sm = grid.getSelectionModel();

		int action = content.getMouseAction(x, y);

		if (action != 0) {// 鼠标动作 0 为拖拽锚点, 其余为选择单元格

			CellID id = content.hitTest(x, y);// 获取鼠标点的行列
			if (id == null) {
				return;
			}

			int column = id.getColumnIndex();
			int row = id.getRowIndex();

			if (event.isSecondaryButtonDown() && sm.isInSelectedSection(row, column)) {// 右键点击已选区域时不处理
				return;
			}

			// Pressing the cell that is already being edited leaves editing and selection
			// unchanged.
			if (!grid.isEditingCell(row, column)) {
				/** stop editing */
				if (grid.isEditing()) {
					// editAt(-1, -1) ends the current edit before a new edit or selection starts.
					grid.editAt(-1, -1);
				}

				if (event.getClickCount() == 2) {/** start editing */
					grid.editAt(row, column);
				} else {/** select cell */
					int left = column;
					int top = row;
					int right = column;
					int bottom = row;

					AbstractGridCellModel cellModel = grid.getModel().getCell(id.getRowIndex(), id.getColumnIndex()); // 根据行列获取单元格模型
					// Only a merge head widens the selection to its span, and a covered cell of a
					// merge is selected on its own. A head at row 3, column 1 spanning 2 rows and
					// 3 columns selects columns 1 to 3 and rows 3 to 4.
					if (cellModel.isMerged()) {
						if (cellModel.isMergedHead()) {
							right = column + (cellModel.getMergedColumnSpan() - 1);
							bottom = row + (cellModel.getMergedRowSpan() - 1);
						}
					}

					/* 规范为左上右下 */
					CellSpan cellSpan = new CellSpan(left, top, right, bottom);
					left = cellSpan.left;
					top = cellSpan.top;
					right = cellSpan.right;
					bottom = cellSpan.bottom;

					/* 选择区域 */
					sm.select(left, top, right, bottom);
					sm.setLocation(0);
					content.select(left, top, right, bottom);
					grid.getColumnHeader().selectForContent(left, right);
					grid.getRowHeader().select(top, bottom);

					IMouseState selectState = delegate.getSelectState();
					// The hit cell is passed as the argument, and gcSelectState keeps it as the
					// fixed corner for drags.
					delegate.setCurrentState(selectState).mousePressed(event, id);
				}
			}
		} else {
			// drag anchor
			IMouseState anchorDragState = delegate.getAnchorDragState();
			// The anchor drag state gets no cell because it reads the current selection itself.
			delegate.setCurrentState(anchorDragState).mousePressed(event, null);
		}
	}

	/**
	 * Release and drag have no effect in this state.
	 */
	@Override
	public void mouseReleased(MouseEvent event, Object arg) {

	}

	@Override
	public void mouseDragged(MouseEvent event, Object arg) {

	}

}
