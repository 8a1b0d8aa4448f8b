/*
 * Tree item whose value is a TreeRowData created with it; the cell and extend-data calls delegate
 * to that object. A child mark can override leaf detection, so a row can show as expandable before
 * it has children.
 */
package com.vellelia.yes.dev.fxext.treeview;

import javafx.scene.control.TreeItem;

public class TreeRow extends TreeItem<TreeRowData>
{
    // 行数据
    private TreeRowData rowData = null;
    
    // 是否有子节点，为空时按实际子节点判断
    private Boolean childMark = null;
    
    public TreeRow()
    {
        this.rowData = new TreeRowData();
        // Setting it as the item value lets the column value factories read these same cells.
        this.setValue(rowData);
    }
    
    public void addChildren(TreeRow...nodes)
    {
        this.getChildren().addAll(nodes);
    }
    
    public void addCell(TreeCell data)
    {
        this.rowData.addCell(data);
    }
    
    public TreeCell getCell(int index)
    {
        return this.rowData.getCell(index);
    }
    
    public void setExtendData(Object data)
    {
        this.rowData.setExtendData(data);
    }
    
    public Object getExtendData()
    {
        return this.rowData.getExtendData();
    }
    
    public void setChildMark(Boolean mark)
    {
        this.childMark = mark;
    }
    
    @Override
    public boolean isLeaf()
    {
        if (this.childMark == null) {
            return super.isLeaf();
        }
        // A true mark means expandable and false means leaf, whatever the actual children.
        return this.childMark ? false : true;
    }
}
