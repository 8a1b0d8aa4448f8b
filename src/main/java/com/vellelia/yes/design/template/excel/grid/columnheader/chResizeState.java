/*
 * Resizes one leaf column while a header edge is dragged. The press records which column to
 * adjust, the start x and the start width. Each drag sets the width to the start width plus the
 * mouse travel and notifies the grid. The release hands control back to the normal state.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class chResizeState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;

	public chResizeState(chHeaderDelegate delegate) {
		this.delegate = delegate;
	}

	private int adjustIndex = -1;
	private int action = -1;
	private int oldWidth = -1;
	private int oldMouseX = -1;

	@Override
	public void mousePressed(MouseEvent e, Object context) {
		chResizeContext columnResizeContext = (chResizeContext) context;
		this.action = columnResizeContext.getAction();

		if (action != 0) {
			// a left-edge grip resizes the previous column
			if (action == 1) {
				// Example: a left-edge grip on cell 3 adjusts column 2.
				this.adjustIndex = columnResizeContext.getIndex() - 1;
			} else {
				this.adjustIndex = columnResizeContext.getIndex();
			}

			this.oldMouseX = (int) e.getX();

			InDesignGrid grid = this.delegate.getGrid();
			InDesignGridModel model = grid.getModel();
			InDesignGridColumn column = model.getLeafColumn(this.adjustIndex);
			// Drags work from this baseline rather than the current width, so moves back and forth
			// do not accumulate.
			this.oldWidth = column.getWidth();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object context) {
		// The normal state's release clears its press fields and hides the header highlight.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(e, context);
	}

	@Override
	public void mouseDragged(MouseEvent e, Object context) {
		if (this.action != 0) {
			int x = (int) e.getX();
			int delta = x - this.oldMouseX;
			// Example: start width 80 at x 200; x 170 gives 50, x 100 gives -20, which is raised
			// to the 15-pixel minimum.
			int newWidth = this.oldWidth + delta;

			if (newWidth < 15) {
				newWidth = 15;
			}
			InDesignGrid grid = this.delegate.getGrid();
			InDesignGridModel model = grid.getModel();
			model.setLeafColumnWidth(this.adjustIndex, newWidth);
			grid.fireLeafColumnWidthChanged(this.adjustIndex);
		}
	}
}
