/*
 * Holds a grid design: top-level header columns, a flat cache of leaf columns in left-to-right
 * order, and rows whose cell indexes line up with that cache. Adding a column inserts its leaves
 * into the cache at the matching position, passes an InsertColumnContext to a callback's
 * processAllRows, then recomputes depth and layout in that order because layout needs the total
 * depth. Rows keep absolute top and bottom pixels, shifted on insert and resize, which the
 * binary-search lookups depend on. adjustCellSpan4Merge grows a selection until no merged region
 * crosses its edges.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;

import java.util.ArrayList;
import java.util.List;

public class DesignGridItemModel {
    // 数据列
    private ArrayList<DesignGridItemColumn> columnArray = null;
    // 叶子列
    private ArrayList<DesignGridItemColumn> leafColumnArray = null;
    // 数据行
    private ArrayList<DesignGridItemRow> rowArray = null;
    // 表格列深度(只读)
    private int maxColumnDeep = 1;

    // 构造函数
    public DesignGridItemModel() {
        this.columnArray = new ArrayList<DesignGridItemColumn>();
        this.leafColumnArray = new ArrayList<DesignGridItemColumn>();
        this.rowArray = new ArrayList<DesignGridItemRow>();
    }

    // 添加行
    public int addRow(int index, DesignGridItemRow item) {
        // 确保Cells拥有相应叶子结点
        item.ensureCells();
        return this.internalAddRow(index, item);
    }

    /**
     * index -1 appends below the last row; otherwise the row's top is the previous row's bottom
     * and later rows move down by its height. Example: two rows at [0,35) and [35,70), inserting a
     * 35-high row at 1 puts it at [35,70) and moves the old second row to [70,105). Returns the
     * row's index.
     */
    private int internalAddRow(int index, DesignGridItemRow item) {
        int rowIndex = -1;
        if (index == -1) {
            // 计算最底下行属性
            int top = this.getMostBottom();
            rowIndex = this.rowArray.size();
            item.setTop(top);
            item.setBottom(top + item.getHeight());
            this.rowArray.add(item);
        } else {
            // 设置行属性
            int top = 0;
            if (index > 0) {
                DesignGridItemRow row = this.rowArray.get(index - 1);
                top = row.getBottom();
            }
            item.setTop(top);
            item.setBottom(top + item.getHeight());
            // 插入行
            this.rowArray.add(index, item);
            rowIndex = index;
            // 更新该行之后直到末行的所有行位置信息
            this.updateRowPosition(index + 1, item.getHeight());
        }
        return rowIndex;
    }

    // 更新行位置
    public void updateRowPosition(int rowIndex, int offset) {
        int count = this.rowArray.size();
        for (int i = rowIndex; i < count; i++) {
            DesignGridItemRow row = this.rowArray.get(i);
            row.offsetPosition(offset);
        }
    }

    // 获取行数
    public int getRowCount() {
        return this.rowArray.size();
    }

    // 获取行
    public DesignGridItemRow getRow(int index) {
        return this.rowArray.get(index);
    }

    // 向末级列缓存插入数据
    private void insertLeafColums(int index, List<DesignGridItemColumn>  leafColumns) {
        if (index == -1) {
            for (DesignGridItemColumn leafColumn:leafColumns) {
                this.leafColumnArray.add(leafColumn);
            }
        }else {
            int i = 0;
            for (DesignGridItemColumn leafColumn:leafColumns) {
                this.leafColumnArray.add(index + i, leafColumn);
                i++;
            }
        }
    }

    // 添加列
    public int addColumn(int index, DesignGridItemColumn item) {
        InsertColumnCallback callback = new InsertColumnCallback(this);
        return this.internalAddColumn(index, item, callback, null);
    }

    // 插入列内部操作函数
    private int internalAddColumn(int index, DesignGridItemColumn item, IDesignGridItemInsertColumnCallback callback, Object userObject) {
        int columnIndex = -1;
        if (index == -1) {
            // 以叶子为单位作为插入位置参数
            columnIndex = this.columnArray.size();
            this.columnArray.add(item);
            int addColumns = item.calcLeafCount();
            ArrayList<DesignGridItemColumn> columns = new ArrayList<DesignGridItemColumn> ();
            item.getAllLeafColumn(columns);
            this.insertLeafColums(-1, columns);
            InsertColumnContext context = new InsertColumnContext(this,this.rowArray, index, -1, addColumns);
            callback.processAllRows(context, userObject);
        } else {
            this.columnArray.add(index, item);
            int addColumns = item.calcLeafCount();
            columnIndex = index;
            
            // 首先计算当前插入列的位置
            int currentIndex = 0;
            // Runs after the insert, so indexes below index are exactly the columns to the left.
            for (int i=0;i<index;i++) {
                DesignGridItemColumn column = this.columnArray.get(i);
                currentIndex += column.getLeafCount();
            }
            // 递归的获取所有的包含的末级的column
            ArrayList<DesignGridItemColumn> columns = new ArrayList<DesignGridItemColumn> ();
            item.getAllLeafColumn(columns);
            // 在叶子缓存中插入相应的数据
            this.insertLeafColums(currentIndex, columns);
            // 更新所有行，在所有行的相应的位置处预留新增的列
            InsertColumnContext context = new InsertColumnContext(this, this.rowArray, index, currentIndex, addColumns);
            callback.processAllRows(context, userObject);
        }
        // 计算列深度
        this.calcColumnDeep();
        // 排布所有列
        this.calcColumnLayout();
        return columnIndex;
    }

    // 计算所有列的位置，该操作确保在列操作后正确执行
    public void calcColumnLayout() {
        int parentLeft = 0;
        int count = this.columnArray.size();
        for (int i = 0; i < count; i++) {
            DesignGridItemColumn c = this.columnArray.get(i);
            int width = c.calcLayout(parentLeft, this.maxColumnDeep);
            parentLeft += width;
        }
    }

    // 计算表格列深度
    public void calcColumnDeep() {
        this.maxColumnDeep = 0;
        int count = this.columnArray.size();
        for (int i = 0; i < count; i++) {
            DesignGridItemColumn c = this.columnArray.get(i);
            int columnDeep = c.calcColumnDeep(0);
            this.maxColumnDeep = Math.max(this.maxColumnDeep, columnDeep);
        }
    }

    // 获取列的深度
    public int getColumnDeep() {
        return this.maxColumnDeep;
    }

    // 一级列数
    public int getColumnCount() {
        return this.columnArray.size();
    }

    // 获取列子项
    public DesignGridItemColumn getColumn(int index) {
        return this.columnArray.get(index);
    }

    // 获取列索引
    public int columnIndexOf(DesignGridItemColumn column) {
        return this.columnArray.indexOf(column);
    }

    // 获取叶子节点
    public int getLeafColumnCount() {
        return this.leafColumnArray.size();
    }

    // 获取叶子列
    public DesignGridItemColumn getLeafColumn(int index) {
        return this.leafColumnArray.get(index);
    }

    // 获取单元格
    public DesignGridItemCell getCell(int row, int column) {
        DesignGridItemRow r = this.rowArray.get(row);
        return r.get(column);
    }

    // 获取滚动面板宽度
    public int getScrollWidth() {
        int scrollWidth = 0;
        if (!this.leafColumnArray.isEmpty()) {
            DesignGridItemColumn column = this.leafColumnArray.get(this.leafColumnArray.size() - 1);
            scrollWidth = column.getRight();
        }
        return scrollWidth;
    }

    // 获取滚动面板高度
    public int getScrollHeight() {
        int scrollHeight = 0;
        if (!this.rowArray.isEmpty()) {
            DesignGridItemRow row = this.rowArray.get(this.rowArray.size() - 1);
            scrollHeight = row.getBottom();
        }
        return scrollHeight;
    }

    // 获取最低行
    public int getMostBottom() {
        // 0 for an empty grid, so the first appended row starts at the top.
        return this.rowArray.isEmpty() ? 0 : this.rowArray.get(this.rowArray.size() - 1).getBottom();
    }

    // 二分法探测行号
    public int getRowIndex(int leftIndex, int rightIndex, int specifiedTop) {
        if (rightIndex < leftIndex)
            return -1;

        int centerIndex = (leftIndex + rightIndex) / 2;
        DesignGridItemRow row = this.rowArray.get(centerIndex);
        if (row.getTop() <= specifiedTop && specifiedTop < row.getBottom())
            return centerIndex;

        if (leftIndex == rightIndex)
            return -1;
        else if (specifiedTop < row.getTop()) {
            centerIndex--;
            if (centerIndex < leftIndex)
                centerIndex = leftIndex;
            return this.getRowIndex(leftIndex, centerIndex, specifiedTop);
        } else {
            centerIndex++;
            if (centerIndex > rightIndex)
                centerIndex = rightIndex;
            return this.getRowIndex(centerIndex, rightIndex, specifiedTop);
        }
    }

    // 二分法探测列位置
    public int getLeafColumnIndex(int leftIndex, int rightIndex, int specifiedLeft) {
        if (rightIndex < leftIndex)
            return -1;

        int centerIndex = (leftIndex + rightIndex) / 2;
        DesignGridItemColumn column = this.leafColumnArray.get(centerIndex);
        if (column.getLeft() <= specifiedLeft && specifiedLeft < column.getRight())
            return centerIndex;

        if (leftIndex == rightIndex)
            return -1;
        else if (specifiedLeft < column.getLeft()) {
            centerIndex--;
            if (centerIndex < leftIndex)
                centerIndex = leftIndex;
            return this.getLeafColumnIndex(leftIndex, centerIndex, specifiedLeft);
        } else {
            centerIndex++;
            if (centerIndex > rightIndex)
                centerIndex = rightIndex;
            return this.getLeafColumnIndex(centerIndex, rightIndex, specifiedLeft);
        }
    }

    // 二分法探测列位置
    public int getColumnIndex(int leftIndex, int rightIndex, int specifiedLeft) {
        if (rightIndex < leftIndex)
            return -1;

        int centerIndex = (leftIndex + rightIndex) / 2;
        DesignGridItemColumn column = this.columnArray.get(centerIndex);
        if (column.getLeft() <= specifiedLeft && specifiedLeft < column.getRight())
            return centerIndex;

        if (leftIndex == rightIndex)
            return -1;
        else if (specifiedLeft < column.getLeft()) {
            centerIndex--;
            if (centerIndex < leftIndex)
                centerIndex = leftIndex;
            return this.getColumnIndex(leftIndex, centerIndex, specifiedLeft);
        } else {
            centerIndex++;
            if (centerIndex > rightIndex)
                centerIndex = rightIndex;
            return this.getColumnIndex(centerIndex, rightIndex, specifiedLeft);
        }
    }

    /**
     * The width change returned by setWidth is not used; a full relayout moves later leaves and
     * their groups instead.
     */
    public void setLeafColumnWidth(int columnIndex, int width) {
        DesignGridItemColumn column = this.leafColumnArray.get(columnIndex);
        column.setWidth(width);
        // 重新计算列的布局
        this.calcColumnLayout();
    }

    /**
     * The row's own bottom is updated by setHeight, then later rows shift by the difference, e.g.
     * 35 to 50 moves them down 15.
     */
    public void setRowHeight(int rowIndex, int height) {
        DesignGridItemRow row = this.rowArray.get(rowIndex);
        int changeValue = row.setHeight(height);
        // 重新计算行的布局
        this.updateRowPosition(rowIndex + 1, changeValue);
    }

    // 调整单元格的合并范围
    public void adjustCellSpan4Merge(CellSpan cellSpan) {
        int leftIndex = cellSpan.getLeft();
        int topIndex = cellSpan.getTop();
        int rightIndex = cellSpan.getRight();
        int bottomIndex = cellSpan.getBottom();
        CellSpan newCellSpan = new CellSpan(-1, -1, -1, -1);
        CellID cellID = new CellID(-1, -1);
        for (int i=cellSpan.left;i<=cellSpan.right;i++) {
            cellID.columnIndex = i;
            // 判断开始范围单元格
            cellID.rowIndex = cellSpan.top;
            newCellSpan = this.enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
            if (newCellSpan != null && newCellSpan.top < topIndex) {
                topIndex = newCellSpan.top;
            }
            
            cellID.rowIndex = cellSpan.bottom;
            newCellSpan = this.enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
            if (newCellSpan != null && newCellSpan.bottom > bottomIndex) {
                bottomIndex = newCellSpan.bottom;
            }
        }
        for (int i=cellSpan.top;i<=cellSpan.bottom;i++) {
            cellID.rowIndex = i;
            // 判断开始范围单元格
            cellID.columnIndex = cellSpan.left;
            newCellSpan = this.enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
            if (newCellSpan != null && newCellSpan.left < leftIndex) {
                leftIndex = newCellSpan.left;
            }
            
            cellID.columnIndex = cellSpan.right;
            newCellSpan = this.enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
            if (newCellSpan != null && newCellSpan.right > rightIndex) {
                rightIndex = newCellSpan.right;
            }
        }
        // 拷贝
        CellSpan copySpan = new CellSpan(cellSpan.left,cellSpan.top,cellSpan.right,cellSpan.bottom);
        // 设置
        cellSpan.setSpan(leftIndex, topIndex, rightIndex, bottomIndex);
        // 是否影响其余区域
        if (!copySpan.equals(cellSpan)) {
            this.adjustCellSpan4Merge(cellSpan);
        }
    }

    /**
     * Returns the merge region containing the cell, or just the cell itself when it is not merged;
     * CellSpan arguments are column, row, column, row. Returns null when the stored cell is null.
     * A covered cell locates its head from its distance flags, then takes the region's size from
     * the head.
     */
    public CellSpan enlargeSpan4Merge(int rowIndex, int columnIndex) {
        CellSpan resultSpan = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
        DesignGridItemCell cell = this.getCell(rowIndex, columnIndex);
        if (cell == null) {
            return null;
        }
        // 是否存在合并
        boolean isMerged = cell.isMerged();
        if (isMerged) {
            boolean isMergedHead = cell.isMergedHead();
            if (isMergedHead) {
                // 合并头为该合并头覆盖区域
                int right = columnIndex + (cell.getColumnFlag() - 1);
                int bottom = rowIndex + (cell.getRowFlag() - 1);
                resultSpan.setRight(right);
                resultSpan.setBottom(bottom);
            } else {
                // 合头可以设置区域
                int headRowIndex = rowIndex - cell.getRowFlag();
                int headColumnIndex = columnIndex - cell.getColumnFlag();
                // 获取合头单元格
                DesignGridItemCell headCell = this.getCell(headRowIndex, headColumnIndex);
                resultSpan.setSpan(headColumnIndex, headRowIndex, headColumnIndex + (headCell.getColumnFlag() - 1), headRowIndex + (headCell.getRowFlag() - 1));
            }
        }
        return resultSpan;
    }
    
    /**
     * Addresses a cell by row index and leaf column index.
     */
    public void setKey(int row, int col, String key){
        this.rowArray.get(row).get(col).setKey(key);
    }
    
    public void setText(int row, int col, String text){
        this.rowArray.get(row).get(col).setText(text);
    }
    
    public void setCellType(int row, int col, int cellType){
        this.rowArray.get(row).get(col).setCellType(cellType);
    }
}
