/*
 * Default header state. A press on a column body selects that column and remembers it. A press on
 * a border hands over to the resize state along with a chResizeContext. Dragging after a body
 * press records the column under the pointer and highlights it. Release clears the highlight and,
 * if the drop landed on a different column, reports a column drag-drop through the grid listener.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.grid.IInDesignGridListener;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.state.IInDesignGridState;
import com.vellelia.yes.design.template.excel.grid.columnheader.chResizeContext;

import javafx.scene.input.MouseEvent;

public class chNormalState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;
	public chNormalState(chHeaderDelegate delegate){
		this.delegate = delegate;
	}
	
	private int pressedIndex = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int index = columnHeader.hitTest(x, y);
		if (index != -1) {
			int action = columnHeader.getMouseAction(x, y, index);
			// Empty here means the press is on the column body rather than on a border.
			if (action == InDesignGridColumnHeader.Empty) {
				this.pressedIndex = index;
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				selectionModel.setLocation(1);
				selectionModel.select(index, 1, index, 1);
				columnHeader.selectForHeader(index, index);
			} else if (action == InDesignGridColumnHeader.Resize || action == InDesignGridColumnHeader.Resize_Before) {
				chResizeContext resizeContext = new chResizeContext(index, action);
				// Switches to the resize state and forwards the same press, so that the resize
				// state records the starting x and column width.
				this.delegate.setCurrentState(this.delegate.getAnchorDragState()).mousePressed(event, resizeContext);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		
		// The indexes are saved before being reset, so the state and the highlight are cleared
		// even when no drop is fired.
		int oldPressedIndex = this.pressedIndex;
		int oldTargetIndex = this.targetIndex;
		
		//还原颜色
		this.pressedIndex = -1;
		this.targetIndex = -1;
		columnHeader.hideHighlightArea();
		
		// Example: pressing on column 2 and releasing over column 5 fires fireColumnDragDrop(2,
		// 5). Releasing over column 2, or where the hit test gave -1, fires nothing.
		if (oldPressedIndex != -1 && oldTargetIndex != -1 && oldPressedIndex != oldTargetIndex) {
			IInDesignGridListener l = grid.getListener();
			l.fireColumnDragDrop(oldPressedIndex, oldTargetIndex);
		}
	}
	
	private int targetIndex = -1;
	
	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Drags count only after a press on a column body.
		if (pressedIndex == -1) {
			return;
		}
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int index = columnHeader.hitTest(x, y);
		targetIndex = index;
		columnHeader.showHighlightArea(index);
	}

}
