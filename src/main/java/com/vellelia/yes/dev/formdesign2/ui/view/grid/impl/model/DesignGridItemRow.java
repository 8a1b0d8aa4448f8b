/*
 * Represents one grid row: its absolute vertical position, height, an integer row type and an
 * observable list of cells, one per leaf column of its model. The model sets top and bottom when
 * the row is added and shifts them afterwards. Cells are appended, inserted or removed through the
 * positional helpers, and each change is delivered to the RowCellsListener attached at
 * construction.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignGridItemRow {
    // 默认高度
    private static final int DEFAULT_HEIGHT = 35;
    
    // 所属model
    private DesignGridItemModel model = null;

    /**
     * Both stay -1 until the model positions the row.
     */
    private int top = -1;
    private int bottom = -1;
    private int height = DesignGridItemRow.DEFAULT_HEIGHT;
    private int rowType = -1;
    private ObservableList<DesignGridItemCell> cellArray = null;

    public DesignGridItemRow(DesignGridItemModel model) {
        this.model = model;
        this.cellArray = FXCollections.observableArrayList();
        
        // Registered before any cell exists, so it sees every addition, including those from
        // ensureCells.
        this.cellArray.addListener(new RowCellsListener(this));
    }

    /**
     * Appends without clearing, one cell per leaf column the model has at call time.
     */
    public void ensureCells() {
        int count = this.model.getLeafColumnCount();
        for (int i = 0; i < count; i++) {
            this.cellArray.add(new DesignGridItemCell(this));
        }
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getBottom() {
        return bottom;
    }

    public void offsetPosition(int offset) {
        this.top += offset;
        this.bottom += offset;
    }

    /**
     * Keeps top fixed and returns the height change, which the model uses to shift the rows below.
     */
    public int setHeight(int height) {
        int changeValue = height - this.height;
        this.height = height;
        this.bottom = this.top + height;
        return changeValue;
    }

    public int getHeight() {
        return this.height;
    }

    public void add(DesignGridItemCell item) {
        this.cellArray.add(item);
    }

    public int size() {
        return this.cellArray.size();
    }

    public DesignGridItemCell get(int index) {
        return this.cellArray.get(index);
    }

    // 依次在尾部添加新的子项
    public void insertTail(int addColumns) {
        for (int i = 0; i < addColumns; i++) {
            this.cellArray.add(new DesignGridItemCell(this));
        }
    }

    // 添加指定项的子项
    public void insertTail(int addColumns, DesignGridItemCell[] dataArray) {
        for (int i = 0; i < addColumns; i++) {
            this.cellArray.add(dataArray[i]);
        }
    }

    // 依次在index处添加新的子项
    public void insertAt(int index, int addColumns) {
        for (int i = 0; i < addColumns; i++) {
            this.cellArray.add(index + i, new DesignGridItemCell(this));
        }
    }

    // 在index处插入指定项
    public void insertAt(int index, int addColumns, DesignGridItemCell[] dataArray) {
        for (int i = 0; i < addColumns; i++) {
            this.cellArray.add(index + i, dataArray[i]);
        }
    }

    // 清除删除index处的子项
    public void removeAt(int index, int removeColumns) {
        for (int i = 0; i < removeColumns; i++) {
            this.cellArray.remove(index);
        }
    }
    
    public int getRowType(){
        return this.rowType;
    }
    
    public void setRowType(int rowType){
        this.rowType = rowType;
    }
}
