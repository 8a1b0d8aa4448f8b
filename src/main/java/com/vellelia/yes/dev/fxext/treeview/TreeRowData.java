/*
 * Holds one row's cells in insertion order, so a cell's list position is the column index used to
 * read it, plus an arbitrary extend-data object.
 */
package com.vellelia.yes.dev.fxext.treeview;

import java.util.ArrayList;

public class TreeRowData
{
    private ArrayList<TreeCell> cellArray = null;
    
    // 用户存放扩展数据
    private Object extendData = null;
    
    public TreeRowData()
    {
        this.cellArray = new ArrayList<TreeCell>();
    }
    
    public void addCell(TreeCell data)
    {
        this.cellArray.add(data);
    }
    
    public TreeCell getCell(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside the added cells.
        return this.cellArray.get(index);
    }
    
    public void setExtendData(Object data)
    {
        this.extendData = data;
    }
    
    public Object getExtendData()
    {
        return this.extendData;
    }

}
