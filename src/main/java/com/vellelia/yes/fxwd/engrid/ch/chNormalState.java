/*
 * Idle state of the header. A press while the grid allows column resizing is checked against leaf
 * column boundaries. On a boundary hit it switches to the resize state and gives that state the
 * same press with a chResizeContext. Release and drag do nothing here.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.RefObject;

import javafx.scene.input.MouseEvent;

public class chNormalState implements IListViewState {

	private EnGridColumnHeader columnHeader = null;

	public chNormalState(EnGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;
	}

	private int pressedIndex = -1;

	private int pressedTopIndex = -1;

	private RefObject<Integer> refIndex = new RefObject<Integer>(-1);

	@Override
	public void mousePressed(MouseEvent event, Object context) {

		columnHeader.getGrid();
		int x = (int) event.getX();
		int y = (int) event.getY();

		// 是否进行宽度的拖拽
		if(columnHeader.getGrid().isColumnResizable()) {
			// 处于分隔条
			int index = columnHeader.hitTestLeaf(x);
			if (index != -1) {
				int action = columnHeader.getMouseAction(x, y, index);
				if (action == EnGridColumnHeader.Resize || action == EnGridColumnHeader.Resize_Before) {
					final chResizeContext resizeContext = new chResizeContext(index, action);

					// The same press event is passed on so the resize state can record the
					// starting mouse x and column width from it.
					columnHeader.setCurrentState(columnHeader.getResizeState()).mousePressed(event, resizeContext);
					
					return;
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {

	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {

	}

}
