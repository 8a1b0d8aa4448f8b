/*
 * One row-header entry for a fixed row index. It holds a single rhCellView showing the 1-based row
 * number, and it picks that cell's style classes from the row type and from whether the grid's row
 * selection model has the row selected. The skin creates the cell, and layout sizes it to the
 * row's current height in the model.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhView extends Labeled {
    private impl_DesignGrid grid = null;
    private int index = -1;
    /**
     * The default of 2 is the type that gets no background class in rhCellView.
     */
    private int rowType = 2;

    public rhView(impl_DesignGrid grid, int index) {
        this.grid = grid;
        this.index = index;
    }

    protected Skin<?> createDefaultSkin() {
        return new rhViewSkin(this);
    }

    public void createCells() {
        this.getChildren().clear();
        // The label is index + 1, so row 0 shows "1". The index is fixed when the view is built.
        rhCellView view;
        (view = new rhCellView()).setText((new StringBuilder()).append(this.index + 1).toString());
        view.setAlignment(Pos.CENTER);
        this.getChildren().add(view);
        this.setCellViewBackColor(this.rowType, true);
    }

    public void select() {
        // The type class is removed before the selection class is added, so only the selection
        // style applies.
        rhCellView view;
        (view = (rhCellView)this.getChildren().get(0)).unBackColor(this.rowType);
        view.select();
    }

    public void unselect() {
        // The type class is added back while the cell is still marked selected, because
        // setBackColor acts only when forced or selected. After that, unselect drops the selection
        // class.
        rhCellView view;
        (view = (rhCellView)this.getChildren().get(0)).setBackColor(this.rowType, false);
        view.unselect();
    }

    /**
     * The selection model takes precedence: a selected row gets the selection class, and any other
     * row gets the class for rowType.
     */
    public void setCellViewBackColor(int rowType, boolean force) {
        rhCellView view = (rhCellView)this.getChildren().get(0);
        if (this.grid.getRowSelectionModel().isRowSelected(this.index)) {
            view.select();
        } else {
            view.setBackColor(rowType, force);
        }

    }

    /**
     * Mirrors setCellViewBackColor, removing the selection class for a selected row and the type
     * class otherwise.
     */
    public void unCellViewBackColor(int rowType) {
        rhCellView view = (rhCellView)this.getChildren().get(0);
        if (this.grid.getRowSelectionModel().isRowSelected(this.index)) {
            view.unselect();
        } else {
            view.unBackColor(rowType);
        }

    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    @Override
    protected void layoutChildren() {
        int height = this.grid.getModel().getRow(this.index).getHeight();
        double width = this.getWidth();
        ObservableList children = this.getChildren();
        int size = children.size();

        // Each cell is one pixel larger than the view in both directions. For example, a row of
        // height 20 in a view 59 wide gets a cell 60 by 21.
        for(int i = 0; i < size; ++i) {
            ((rhCellView)children.get(i)).resizeRelocate(0.0D, 0.0D, width + 1.0D, (double)(height + 1));
        }

    }
}
