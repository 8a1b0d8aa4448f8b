/*
 * Carries out one column-width drag begun by ColumnHeaderNormalState. The press picks the column
 * to adjust and records its width and the press x. Each drag sets the width to that start width
 * plus the x offset. It applies to the model column, or to the shared static
 * ExtGrid.RowHeaderWidth when no visible column lies left of the edge. Release returns the flow to
 * its normal state and clears the gesture fields.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column.state;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderFlow;

import javafx.scene.input.MouseEvent;

public class ColumnHeaderResizeState implements IGridState {
	private ColumnHeaderFlow flow = null;

	public ColumnHeaderResizeState(ColumnHeaderFlow flow) {
		this.flow = flow;
	}

	/**
	 * Column being resized, or -1 between gestures; oldX and oldWidth are the baseline for the
	 * drag.
	 */
	int adjustIndex = -1;
	int oldX = -1;
	int oldWidth = -1;

	private boolean resizeCorner = false;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		ColumnResizeContext resize = (ColumnResizeContext) context;

		int hitIndex = resize.getIndex();
		if (resize.getAction() == -1) {
			return;
		}

		// Action 2 marks the edge before the hit column, so the previous column is resized:
		// hitting column 3 adjusts column 2.
		if (resize.getAction() == 2) {
			adjustIndex = hitIndex - 1;
		} else {
			adjustIndex = hitIndex;
		}

		GridModel model = flow.getExtGrid().getModel();
		GridColumn column = model.getColumn(adjustIndex);

		if (!(column.isVisible())) {
			// If every column to the left is hidden, the row header corner is resized.
			resizeCorner = true;
			oldWidth = ExtGrid.RowHeaderWidth;
			if (adjustIndex > 0) {
				// Walks left to the nearest visible column. If columns 4 and 3 are hidden and
				// column 2 is visible, column 2 is resized from its own width.
				for (int i = adjustIndex - 1; i >= 0; i--) {
					GridColumn gc = model.getColumn(i);
					if (gc.isVisible()) {
						adjustIndex = i;
						oldWidth = gc.getWidth();
						resizeCorner = false;
						break;
					}
				}

			} else {
				resizeCorner = true;
				oldWidth = ExtGrid.RowHeaderWidth;
			}
		} else {
			oldWidth = column.getWidth();
		}
		oldX = (int) event.getX();

		// A double press fits the column at once to the wider of its header and content best
		// widths.
		if (event.getClickCount() == 2) {
			int headWidth = flow.getHeadBestWidth(this.adjustIndex);
			int contentWidth = flow.getContentBestWidth(this.adjustIndex);
			int width = headWidth > contentWidth ? headWidth : contentWidth;
			model.setColumnWidth(this.adjustIndex, width);
			flow.doColumnWidthChanged();
		}

	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		flow.setCurrentState(flow.getNormalState());
		flow.getCurrentState().mouseReleased(event, context);

		adjustIndex = -1;
		resizeCorner = false;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		int x = (int) event.getX();
		int delta = x - oldX;
		int newColumnWidth = oldWidth + delta;

		// Only negative results are replaced, while widths 0 to 7 pass through. A width of 50
		// dragged 60 to the left gives -10, which becomes 8.
		if (newColumnWidth < 0) {
			newColumnWidth = 8;
		}

		if (!resizeCorner) {
			ExtGrid grid = flow.getExtGrid();
			GridModel model = grid.getModel();

			// In column mode oldWidth stays fixed, so each drag is measured from the press point:
			// oldWidth 100, oldX 200 and x 230 give 130.
			model.setColumnWidth(this.adjustIndex, newColumnWidth);
			flow.doColumnWidthChanged();
		} else {
			ExtGrid.RowHeaderWidth = newColumnWidth;
			// In corner mode oldWidth moves to the new width while oldX stays at the press
			// position: the header itself moves right by the same amount, so x already excludes
			// the earlier delta.
			oldWidth = ExtGrid.RowHeaderWidth;
			flow.doCornerWidthChanged();
		}
	}
}
