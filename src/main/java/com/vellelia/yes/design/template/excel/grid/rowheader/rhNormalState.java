/*
 * The default mouse state of the row header. A press on a row edge hands control to the resize
 * state, and a press in a row body selects that single row. A drag followed by a release reports a
 * row drag-and-drop. pressedIndex and targetIndex carry the drag from press through drag to
 * release, and every release resets them.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class rhNormalState implements IInDesignGridState {

	private InDesignGridRowHeader rowHeader = null;
	
	public rhNormalState(InDesignGridRowHeader rowHeader) {
		super();
		this.rowHeader = rowHeader;
	}

	//鼠标所在的行
	private int pressedIndex = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		int y = (int)event.getY();
		int x = (int)event.getX();

		InDesignGrid grid = this.rowHeader.getGrid();
		
		int index = this.rowHeader.hitTest(y);
		// This index comes from a hit test on the content area at the same x and y, and it is the
		// row passed to the right-click listener.
		int rowIndex = grid.getContent().hit(x, y).getRowIndex();
		if(index != -1) {
			int action = this.rowHeader.getMouseAction(y, index);
			if(action == InDesignGridRowHeader.Resize_Before
					|| action == InDesignGridRowHeader.Resize) {
				rhResizeContext rowResizeContext = new rhResizeContext(index, action);
				// Switches state and forwards this same press together with the row and edge, so
				// the resize state can record the starting height and mouse y.
				this.rowHeader.setCurrentState(this.rowHeader.getResizeState()).mousePressed(event, rowResizeContext);
			} else if(action == InDesignGridRowHeader.Empty) {
				this.pressedIndex = index;
				InDesignGridSelectionModel selectionModel = this.rowHeader.getGrid().getSelectionModel();
				// selection located in the row header
				selectionModel.setLocation(2);
				// Selects column 0 of the pressed row as the grid selection, then mirrors that
				// selection in the header views.
				selectionModel.select(0, this.pressedIndex, 0, this.pressedIndex);

				this.rowHeader.select(this.pressedIndex, this.pressedIndex);

				this.rowHeader.getGrid().fireSelectionChanged();

				MouseButton button = event.getButton();
				if(button == MouseButton.SECONDARY){
					grid.getModel().getGridListener().fireRowRightClicked(rowIndex, x, y);
				}
				if(button == MouseButton.PRIMARY) {
					grid.getModel().getGridListener().fireRowClicked();
				}
			}
		}
		
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		InDesignGrid grid = this.rowHeader.getGrid();
		int oldPressedIndex = this.pressedIndex;
		int oldTargetIndex = this.targetIndex;

		this.rowHeader.hideHighlightArea();
		
		this.pressedIndex = -1;
		this.targetIndex = -1;
		
		// A drop is reported only when a drag ended on a row other than the pressed one. A press
		// with no drag leaves targetIndex at -1.
		if((oldPressedIndex != -1) && (oldTargetIndex != -1) && (oldPressedIndex != oldTargetIndex)) {
			IInDesignGridListener l = grid.getModel().getGridListener();
			l.fireRowDragDrop(oldPressedIndex, oldTargetIndex);
		}
	}

	private int targetIndex = -1;
	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if(this.pressedIndex != -1) {
			int y = (int)event.getY();

			// A drag outside all rows gives -1. That hides the highlight and, if the mouse is
			// released there, no drop is reported.
			int index = this.rowHeader.hitTest(y);
			
			this.targetIndex = index;
			this.rowHeader.showHighlightArea(index);
		}
	}
}
