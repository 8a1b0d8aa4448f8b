/*
 * Resizes a column by dragging its header edge. The press picks the column to adjust and records
 * the start x and the start width. Each drag sets the width to the start width plus the distance
 * moved. The release hands control back to the normal state and resets the fields. When no visible
 * column is found for a hidden column, drags resize the row header corner through the static
 * ExtGrid.RowHeaderWidth. A double-click instead sets the column to its best-fit width.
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
    /**
     * adjustIndex, oldX and oldWidth are written on press and read by every drag that follows;
     * adjustIndex is -1 outside a resize.
     */
    int adjustIndex = -1;
    int oldX = -1;
    int oldWidth = -1;

    /**
     * When true, drags change the shared row header width instead of a column width.
     */
    private boolean resizeCorner = false;

    public ColumnHeaderResizeState(ColumnHeaderFlow flow) {
        this.flow = flow;
    }

    @Override
    public void mousePressed(MouseEvent event, Object context) {
        ColumnResizeContext cmContext = (ColumnResizeContext) context;

        int index = cmContext.getIndex();

        // An action of -1 leaves every field as it was.
        if (cmContext.getAction() != -1) {

            if (cmContext.getAction() == 2) {
                // Action 2 is the edge that belongs to the column on the left, so that column is
                // resized.
                adjustIndex = index - 1;
            } else {
            	// 调整两列的大小应该调整该列的大小
                adjustIndex = index;
            }

            GridModel model = flow.getExtGrid().getModel();

            GridColumn col = model.getColumn(adjustIndex);
            
            // A hidden column cannot be dragged, so the nearest visible column to its left is used
            // instead. If none is found, the row header corner is resized.
            if (!col.isVisible()) {
                // The corner is the default; it is cleared below only if a visible column is found
                // further left.
                resizeCorner = true;
                oldWidth = ExtGrid.RowHeaderWidth;
                if (adjustIndex > 0) {
                    for (int i = adjustIndex - 1; i >= 0; i--) {
                        col = model.getColumn(i);
                        if (col.isVisible()) {
                            adjustIndex = i;
                            oldWidth = col.getWidth();	// 跳到能定位到的前一列
                            resizeCorner = false;
                            break;
                        }
                    }
                } else {
                    resizeCorner = true;
                    oldWidth = ExtGrid.RowHeaderWidth;
                }
            } else {
            	oldWidth = col.getWidth();
            }

            oldX = (int) event.getX();

            // On a double-click the width becomes the larger of the header best width and the
            // content best width: header 60 and content 85 give 85.
            if (event.getClickCount() == 2) {
            	
            	int headWidth = flow.getHeadBestWidth(adjustIndex);
            	int colWidth = flow.getContentBestWidth(adjustIndex);

            	int newWidth = (headWidth > colWidth ? headWidth : colWidth);

                model.setColumnWidth(adjustIndex, newWidth);

                flow.doColumnWidthChanged();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent event, Object context) {
        // Restores the normal state, then passes the release on to it.
        flow.setCurrentState(flow.getNormalState());
        flow.getCurrentState().mouseReleased(event, context);
        adjustIndex = -1;
        resizeCorner = false;
    }

    @Override
    public void mouseDragged(MouseEvent event, Object context) {
        int x = (int) event.getX();

        // The delta is measured from the press position: oldWidth 100, oldX 40 and x 25 give 85.
        int delta = x - oldX;

        int newWidth = oldWidth + delta;

        // Only negative results are raised to 8; a result from 0 to 7 is kept as is. Example: 20 +
        // (-30) = -10 becomes 8.
        if (newWidth < 0) {
            newWidth = 8;
        }

        if (!resizeCorner) {

            flow.getExtGrid().getModel().setColumnWidth(adjustIndex, newWidth);

            flow.doColumnWidthChanged();

        } else {

            // The static field is shared by all grids and is read by
            // RowHeaderFlow.computePrefWidth, so doCornerWidthChanged must follow to relayout.
            ExtGrid.RowHeaderWidth = newWidth;

            oldWidth = ExtGrid.RowHeaderWidth;

            flow.doCornerWidthChanged();
        }
    }
}
