/*
 * Models one node of a multi-level column header tree: a column with children is a group heading,
 * and a column with no children is a leaf that maps to one cell in every row. Depth, leaf count
 * and pixel position are cached fields that are only correct after the owning model calls
 * calcColumnDeep, calcLeafCount and calcLayout in turn over the whole tree. hitTest then uses
 * those cached values to map a header coordinate back to a column, checking a node before its
 * children.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;

import java.util.ArrayList;

public class DesignGridItemColumn extends KeyAndCaptionProperty {

    /**
     * WIDTH is the default leaf width; HEIGHT is the height of one header level, so a column of
     * depth d starts at y = (d-1)*HEIGHT.
     */
    public static final int WIDTH = 80;
    public static final int HEIGHT = 30;

    private DesignGridItemModel model = null;
    private DesignGridItemColumn parent = null; // 父节点

    /**
     * 1 means a top-level column; rewritten by calcColumnDeep and by addColumn.
     */
    private int deep = 1; // 层次深度
    /**
     * Both edges stay -1 until calcLayout or setWidth runs.
     */
    private int left = -1;
    private int right = -1;
    /**
     * Rewritten by calcLayout: a group gets one level, a leaf gets every level from its own down
     * to the grid's deepest.
     */
    private int height = DesignGridItemColumn.HEIGHT; // 默认高度
    /**
     * For a leaf this is the user-set width; for a group calcLayout replaces it with the sum of
     * its children's widths.
     */
    private int width = DesignGridItemColumn.WIDTH;

    // 子列
    private ArrayList<DesignGridItemColumn> columnArray = null;

    // 包含的叶子结点个数
    private int leafCount = 1;

    // 列展开状态
    private boolean isColumnExpand = false;

    // 构造函数
    public DesignGridItemColumn(DesignGridItemModel model) {
        // Delegates with an empty child array, giving a leaf with empty key and caption.
        this(model, "", "");
    }

    public DesignGridItemColumn(DesignGridItemModel model, String key, String caption) {
        this(model, key, caption, new DesignGridItemColumn[0]);
    }

    /**
     * Each child gets this column as parent, but depth, leaf count and layout are not computed
     * here; the model does that when the column is added.
     */
    public DesignGridItemColumn(DesignGridItemModel model, String key, String caption, DesignGridItemColumn... columns) {
        this.model = model;
        this.setKey(key);
        this.setCaption(caption);
        // 设置所有的子列
        if (columns != null) {
            this.columnArray = new ArrayList<DesignGridItemColumn>();
            for (DesignGridItemColumn c : columns) {
                c.setParent(this);
                this.columnArray.add(c);
            }
        }
    }

    public void setParent(DesignGridItemColumn column) {
        this.parent = column;
    }

    public DesignGridItemColumn getParent() {
        return this.parent;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRight() {
        return this.right;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Moves the column horizontally without changing its width.
     */
    public void offsetPosition(int offset) {
        this.left += offset;
        this.right += offset;
    }

    /**
     * Returns the width change, e.g. 80 to 120 returns 40 and sets right to left+120; neighbours
     * keep their old positions until calcLayout runs again.
     */
    public int setWidth(int width) {
        int changeValue = width - this.width;
        this.width = width;
        this.right = this.left + width;
        return changeValue;
    }

    public int getWidth() {
        return width;
    }

    public void setDeep(int value) {
        this.deep = value;
    }

    public int getDeep() {
        return this.deep;
    }

    // 添加列，append作为子项
    public void addColumn(int index, DesignGridItemColumn column) {
        if (this.columnArray == null) {
            this.columnArray = new ArrayList<DesignGridItemColumn>();
        }

        column.setParent(this);
        if (index == -1) {
            this.columnArray.add(column);
        } else {
            this.columnArray.add(index, column);
        }
        column.setDeep(this.getDeep() + 1);
        column.updateColumnDeep();
    }

    // 移除子项列
    public void removeColumn(DesignGridItemColumn column) {
        this.columnArray.remove(column);
    }

    // 更新列子项的表格深度,原则上是在列添加与移除时更新
    private void updateColumnDeep() {
        if (this.columnArray == null || this.columnArray.isEmpty()) {
            return;
        } else {
            int count = this.columnArray.size();
            for (int i = 0; i < count; i++) {
                DesignGridItemColumn c = this.columnArray.get(i);
                c.setDeep(this.getDeep() + 1);
                c.updateColumnDeep();
            }
        }
    }

    public boolean hasChild() {
        if (this.columnArray != null && !this.columnArray.isEmpty()) {
            return true;
        }
        return false;
    }

    public DesignGridItemColumn getChild(int index) {
        return this.columnArray.get(index);
    }

    public int getChildCount() {
        if (this.columnArray == null) {
            return 0;
        }
        return this.columnArray.size();
    }

    // 查找最顶级父节点
    public DesignGridItemColumn getTopParent() {
        DesignGridItemColumn column = this;
        DesignGridItemColumn parentColumn = this.parent;
        while (parentColumn != null) {
            column = parentColumn;
            parentColumn = parentColumn.getParent();
        }
        return column;
    }

    // 查找包含的最左下角列
    public DesignGridItemColumn getBottomLeftColumn() {
        DesignGridItemColumn column = null;
        int len = this.columnArray != null ? this.columnArray.size() : 0;
        if (len > 0) {
            column = this.columnArray.get(0);
            if (column.hasChild()) {
                column = column.getBottomLeftColumn();
            }
        } else {
            column = this;
        }
        return column;
    }

    // 查找包含的最右下角列
    public DesignGridItemColumn getBottomRightColumn() {
        DesignGridItemColumn column = null;
        int len = this.columnArray != null ? this.columnArray.size() : 0;
        if (len > 0) {
            column = this.columnArray.get(len - 1);
            if (column.hasChild()) {
                column = column.getBottomRightColumn();
            }
        } else {
            column = this;
        }
        return column;
    }

    // 计算所有列的位置
    public int calcLayout(int parentLeft, int columnDeep) {
        int columnWidth = 0;
        int len = this.columnArray != null ? this.columnArray.size() : 0;
        if (len > 0) {
            this.left = parentLeft;
            this.height = DesignGridItemColumn.HEIGHT;
            for (int i = 0; i < len; i++) {
                DesignGridItemColumn c = this.columnArray.get(i);
                // parentLeft is a local copy, so advancing it here only positions the next
                // sibling.
                int width = c.calcLayout(parentLeft, columnDeep);
                columnWidth += width;
                parentLeft += width;
            }
            this.right = this.left + columnWidth;
            this.width = columnWidth;
        } else {
            this.height = DesignGridItemColumn.HEIGHT * (columnDeep - this.deep + 1);
            this.left = parentLeft;
            this.right = parentLeft + this.width;
            columnWidth = this.width;
        }

        return columnWidth;
    }

    // 重新计算列深度
    public int calcColumnDeep(int preDeep) {
        this.deep = preDeep + 1;
        int maxDeep = this.deep;
        if (this.columnArray != null) {
            for (DesignGridItemColumn c : this.columnArray) {
                int deep = c.calcColumnDeep(preDeep + 1);
                maxDeep = Math.max(maxDeep, deep);
            }
        }
        return maxDeep;
    }

    // 用于计算和缓存leafCount
    public int calcLeafCount() {
        this.leafCount = 0;
        int count = 0;
        int len = this.columnArray != null ? this.columnArray.size() : 0;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                DesignGridItemColumn c = this.columnArray.get(i);
                int leafCount = c.calcLeafCount();
                count += leafCount;
                this.leafCount += leafCount;
            }
        } else {
            this.leafCount = 1;
            count = 1;
        }
        return count;
    }
    
    // 递归的获取所有的包含的末级的column
    public void getAllLeafColumn(ArrayList<DesignGridItemColumn> columns) {
        int len = this.columnArray != null ? this.columnArray.size() : 0;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                DesignGridItemColumn c = this.columnArray.get(i);
                c.getAllLeafColumn(columns);
            }
        } else {
            columns.add(this);
        }
    }    

    public int getLeafCount() {
        return this.leafCount;
    }

    /**
     * A column owns the band y in [(deep-1)*HEIGHT, that + height) and x in [left, right). It is
     * tested before its children and the first child hit wins; e.g. a depth-2 leaf in a depth-3
     * grid covers y 30 to 89.
     */
    public DesignGridItemColumn hitTest(int x, int y) {
        DesignGridItemColumn column = null;
        int top = (this.deep - 1) * DesignGridItemColumn.HEIGHT;
        if (y >= top && y < top + this.height) {
            if (x >= this.left && x < this.right) {
                column = this;
            }
        }

        if (column == null) {
            if (this.hasChild()) {
                int count = this.columnArray.size();
                for (int i = 0; i < count; i++) {
                    column = this.columnArray.get(i).hitTest(x, y);
                    if (column != null)
                        break;
                }
            }
        }

        return column;
    }

    public boolean isColumnExpand() {
        return this.isColumnExpand;
    }

    public void setColumnExpand(boolean value) {
        this.isColumnExpand = value;
    }
    
    /**
     * True when the given column is this node or any descendant, compared by reference.
     */
    public boolean include(DesignGridItemColumn column){
        boolean found = false;
        if (column == this) {
            found = true;
        } else {
            if (this.columnArray != null) {
                for (DesignGridItemColumn child : this.columnArray) {
                    found = child.include(column);
                    if (found) {
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    public DesignGridItemModel getModel(){
        return this.model;
    }
}
