/*
 * Resizes a leaf column while a header border is dragged. The press records which column to
 * adjust, its starting width and the starting mouse x. Each drag sets the width to the starting
 * width plus the total displacement, never below 15, and notifies the grid. Release returns the
 * delegate to the normal state and forwards the event there.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.state.IInDesignGridState;
import com.vellelia.yes.design.template.excel.grid.columnheader.chResizeContext;

import javafx.scene.input.MouseEvent;

public class chResizeState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;
	public chResizeState(chHeaderDelegate delegate){
		this.delegate = delegate;
	}
	
	private int adjustIndex = -1;
	private int action = -1;
	private int oldWidth = -1;
	private int oldMouseX = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		chResizeContext columnResizeContext = (chResizeContext) context;
		action = columnResizeContext.getAction();
		if (action != InDesignGridColumnHeader.Empty) {
			if (action == InDesignGridColumnHeader.Resize_Before) {
				// Resize_Before means the left border was grabbed, which belongs to the column to
				// the left.
				adjustIndex = columnResizeContext.getIndex() - 1;
			} else {
				adjustIndex = columnResizeContext.getIndex();
			}

			oldMouseX = (int) event.getX();
			InDesignGrid grid = this.delegate.getGrid();
			InDesignGridModel model = grid.getModel();
			InDesignGridColumn column = model.getLeafColumn(adjustIndex);
			oldWidth = column.getWidth();
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Passing the release to the normal state lets it clear its tracking and the highlight.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if (action == InDesignGridColumnHeader.Empty) {
			return;
		}
		
		int x = (int) event.getX();
		// The delta is measured from the press point, not from the previous event, so widths do
		// not compound. Example: old width 80 and press x 200; a drag to 170 gives 50, and a drag
		// to 130 gives 10, which is clamped to 15.
		int delta = x - oldMouseX;
		
		int newWidth = oldWidth + delta;
		if (newWidth < 15) {
			newWidth = 15;
		}
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridModel model = grid.getModel();
		model.setLeafColumnWidth(adjustIndex, newWidth);
		
		// Fired after the model is updated, so listeners read the new width.
		grid.fireLeafColumnWidthChanged(adjustIndex);
	}

}
