/*
 * State for resizing a column by dragging. A press records the target leaf column, the mouse x and
 * the column's width. Each drag computes the width from the total movement since the press, not
 * step by step, writes it to the model and fires the width-changed notice. Release switches back
 * to the normal state and forwards the event to it.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.scene.input.MouseEvent;

public class chResizeState implements IListViewState {

	private EnGridColumnHeader columnHeader = null;

	public chResizeState(EnGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;
	}

	private int adjustIndex = -1;

	private int action = -1;

	private int oldWidth = -1;

	private int oldMouseX = -1;

	private int newWidth = -1;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		// The context must be a chResizeContext, which only chNormalState supplies; null or any
		// other type fails here.
		chResizeContext columnResizeContext = (chResizeContext) context;
		action = columnResizeContext.getAction();

		if (action != EnGridColumnHeader.Empty) {
			// 设置index, 通过action
			if (action == EnGridColumnHeader.Resize_Before) {
				// Uses the same rule as getMouseAction: Resize_Before targets the column left of
				// the hit one.
				adjustIndex = columnResizeContext.getIndex() - 1;
			} else {
				adjustIndex = columnResizeContext.getIndex();
			}
			// 记录按下时的x和列宽
			oldMouseX = (int) event.getX();

			final EnGrid grid = columnHeader.getGrid();
			EnGridModel model = grid.getModel();
			EnGridColumn column = model.getLeafColumn(adjustIndex);
			oldWidth = column.getWidth();
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		columnHeader.getGrid();
		// The switch happens before forwarding, so the normal state handles this release. The
		// field action keeps its value, but later drags go to the normal state anyway.
		columnHeader.setCurrentState(columnHeader.getNormalState()).mouseReleased(event, context);

		adjustIndex = -1;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if (action != EnGridColumnHeader.Empty) {
			// 获取x,y
			int x = (int) event.getX();
			// 求出差值
			int delta = x - oldMouseX;
			// 设置newWidth
			newWidth = oldWidth + delta;
			// 设置model,将newWidth设置到了model内
			if (newWidth < 15) {
				// Minimum width of 15 px. Example: width 80 pressed at x 200; dragging to 150
				// gives 30, and dragging to 120 gives 0, which is raised to 15.
				newWidth = 15;
			}
			final EnGrid grid = columnHeader.getGrid();
			EnGridModel model = grid.getModel();
			model.setLeafColumnWidth(adjustIndex, newWidth);
			grid.fireLeafColumnWidthChanged(adjustIndex);
		}
	}

}
