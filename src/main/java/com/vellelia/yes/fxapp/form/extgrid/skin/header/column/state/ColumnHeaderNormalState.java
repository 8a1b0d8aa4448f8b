/*
 * Handles mouse presses on the column header strip while no resize is in progress. A press is
 * hit-tested to a column. A primary-button press on the header body toggles that column's sort
 * direction and clears the marker left on the previously sorted column. A press on a resize edge
 * switches the flow to its resize state and forwards the press there with a ColumnResizeContext.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column.state;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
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

        double x = event.getX();
        double y = event.getY();

        // hitTest yields -1 when no column lies under the point, and then the press is ignored.
        int index = flow.hitTest((int) x, (int) y);

        if (index == -1) {
            return;
        }

        GridColumn col = flow.getExtGrid().getModel().getColumn(index);

        // -1 means the header body; 1 and 2 are resize edges, and ColumnHeaderResizeState adjusts
        // the previous column for 2.
        int mouseAction = flow.getAction((int) x, (int) y, index);

        Grid grid = flow.getExtGrid().getGrid();
        
        switch (mouseAction) {

        case -1:
        	
            if (event.isPrimaryButtonDown()) {
                // A press on the column the grid reports as its selected field never sorts.
                if (grid.getSelectFieldIndex() == index) {
                    return;
                }

                // 恢复上次的排序设置
                int sortCol = flow.getColIndex();

                // Only one column keeps a sort marker: the column sorted before loses its CSS and
                // its sort type goes back to 0.
                if (index != sortCol && sortCol != -1) {
                    GridColumn lastCol = (GridColumn) grid.getGridColumnAt(sortCol);
                    ColumnHeaderView header = flow.get(lastCol);
                    if (header != null) {
                        header.getCell().removeSortCss();
                    }
                    lastCol.setSortType(0);
                }

                // Sorting is skipped entirely while the grid has column expansion, row grouping or
                // a tree.
                if (!grid.hasColumnExpand() && !grid.hasRowGroup() && !grid.hasTree() && col.isSortable()) {
                    int oldType = col.getSortType();
                    ColumnHeaderView h = flow.get(col);
                    // Sort type 0 or 2 becomes 1, and anything else becomes 2, so repeated clicks
                    // go 0 → 1 → 2 → 1 → 2.
                    int newType = oldType != 0 && oldType != 2 ? 2 : 1;
                    h.getCell().setSortCss(newType);
                    grid.sort(index, newType);
                    col.setSortType(newType);
                    // Stored so the next sort on another column can clear this one's marker.
                    flow.setColIndex(index);
                }
            }
            break;

        case 1:
        case 2:
            IGridState state = flow.getResizeState();
            // The flow's current state is switched before forwarding, so the resize state is
            // current for the events that follow until its mouseReleased restores the normal
            // state.
            flow.setCurrentState(state);
            state.mousePressed(event, new ColumnResizeContext(index, mouseAction));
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
