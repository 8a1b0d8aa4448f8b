/*
 * Holds one grid row: its vertical position and height, its ordered list of cells (one per leaf
 * column), and the row's meta object that backs its properties. Callers keep the cell count in
 * step with the model's leaf columns by using the insert, remove and swap methods below. Every
 * change to the cell list goes through an observable list, so a listener sees each single add or
 * remove. Property edits coming from the property sheet arrive through updatePropertyValue, which
 * forwards a height change to the owning grid.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignGridRow2 implements IPropertyObject
{
    /**
     * Height a new row starts with, before setHeight is called.
     */
    private static final int DEFAULT_HEIGHT = 32;

    private DesignGridModel2 model;

    /**
     * top and bottom start at -1 until the owner assigns them. setHeight keeps bottom equal to top
     * plus height.
     */
    private int top;

    private int bottom;

    private int height;

    /**
     * Observable so that DesignGridRowCellListener is told of every single add or remove.
     * Multi-cell operations here therefore produce one event per cell, not one per batch.
     */
    private ObservableList<DesignGridCell2> cellArray;
    
    /**
     * Starts as a fresh MetaGridRow. getType, getKey and setKey cast it to MetaGridRow, so a meta
     * object of another type passed to setMetaObject makes them throw ClassCastException.
     */
    private AbstractMetaObject metaObject; 
    
    /**
     * Built lazily on the first getPropertyList call and cached after that.
     */
    private PropertyList propertyList;
    
    private DesignGrid2 grid;
    
    public DesignGridRow2(DesignGrid2 grid0, DesignGridModel2 model0)
    {
        model = null;
        top = -1;
        bottom = -1;
        height = DEFAULT_HEIGHT;
        cellArray = null;
        metaObject =  new MetaGridRow();
        propertyList =  null;
        grid = null;
        model = model0;
        grid = grid0; 
        cellArray = FXCollections.observableArrayList();
        // The listener is attached before any cell is added, so cells added by ensureCells are
        // also reported.
        cellArray.addListener(new DesignGridRowCellListener(this, model));
    }

    /**
     * Appends one new cell per current leaf column to whatever the row already holds. A fresh row
     * ends up with exactly getLeafColumnCount cells.
     */
    public void ensureCells()
    {
        int columnCount = model.getLeafColumnCount();
        for (int i = 0; i < columnCount; ++i)
        {
            cellArray.add(new DesignGridCell2(model, this));
        }
    }

    public void setTop(int top0)
    {
        top = top0;
    }

    public int getTop()
    {
        return top;
    }

    public void setBottom(int bottom0)
    {
        bottom = bottom0;
    }

    public int getBottom()
    {
        return bottom;
    }

    /**
     * Moves the row by offset while keeping its height. For example, top 64 and bottom 96 with an
     * offset of -32 give 32 and 64.
     */
    public void offsetPosition(int offset)
    {
        top += offset;
        bottom += offset;
    }

    /**
     * Returns how much the height changed so the caller can shift the rows below. For example,
     * going from 32 to 40 returns 8, and bottom becomes top + 40.
     */
    public int setHeight(int height0)
    {
        int ret = height0 - height;
        height = height0;
        bottom = top + height0;
        return ret;
    }

    public int getHeight()
    {
        return height;
    }

    public void add(int index, DesignGridCell2 cell)
    {
        cellArray.add(index, cell);
    }

    public void add(DesignGridCell2 cell)
    {
        cellArray.add(cell);
    }

    public int size()
    {
        return cellArray.size();
    }

    public void remove(int index)
    {
        cellArray.remove(index);
    }

    public DesignGridCell2 get(int index)
    {
        return cellArray.get(index);
    }

    public void insertTail(int count)
    {
        for (int i = 0; i < count; ++i)
        {
            cellArray.add(new DesignGridCell2(model, this));
        }
    }

    /**
     * Uses the first count entries of cells in order. An array shorter than count throws
     * ArrayIndexOutOfBoundsException after the earlier cells have already been added.
     */
    public void insertTail(int count, DesignGridCell2[] cells)
    {
        for (int i = 0; i < count; ++i)
        {
            cellArray.add(cells[i]);
        }
    }

    /**
     * Each new cell goes at at + i, so the new cells keep their order. For example, at = 2 and
     * count = 3 fill indexes 2, 3 and 4, and the old cell at 2 moves to 5.
     */
    public void insertAt(int at, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            cellArray.add(at + i, new DesignGridCell2(model, this));
        }
    }

    public void insertAt(int at, int count, DesignGridCell2[] cells)
    {
        for (int i = 0; i < count; ++i)
        {
            cellArray.add(at + i, cells[i]);
        }
    }

    /**
     * 从指定位置起删除若干单元格
     * @param at 起始位置
     * @param count 删除数量
     */
    public void removeAt(int at, int count)
    {
        // Removing at the same index count times works because the list closes up after each
        // removal. For example, at = 1 and count = 2 drops the cells at the old indexes 1 and 2.
        for (int i = 0; i < count; ++i)
        {
            cellArray.remove(at);
        }
    }
    
    /**
     * 返回行的设置类型
     */
    public int getType(){
    	return ((MetaGridRow)this.metaObject).getRowType();
    };
//__________IPropertyObject________

	@Override
	public PropertyList getPropertyList() {
		// After the first build the list is kept, so a later setMetaObject does not rebuild these
		// properties.
		if(null == this.propertyList) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getGridRowPropertyArray(this,this.metaObject,this.grid));
		}
		return propertyList;
	}
	
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}
	
	/**
     * 交换两个指定位置的cell集合。
     * @param p1 第一个cell集合的位置
     * @param p1Cnt 第一个cell集合的数量
     * @param p2 第二个cell集合的位置
     * @param p2Cnt 第二个cell集合的数量
     */
    public void swap(int p1, int p1Cnt, int p2, int p2Cnt)
    {
        int minPos;
        int minCnt;
        int maxPos;
        int maxCnt;
        
        // The block at the higher position is handled first, so removing it cannot shift the lower
        // block's indexes. The two blocks must not overlap.
        if (p1 > p2)
        {
            minPos = p2;
            minCnt = p2Cnt;
            maxPos = p1;
            maxCnt = p1Cnt;
        }
        else
        {
            minPos = p1;
            minCnt = p1Cnt;
            maxPos = p2;
            maxCnt = p2Cnt;
        }

        // Pulls the higher block out by taking from the same index maxCnt times, while the later
        // cells close up behind it.
        DesignGridCell2[] maxCnts = new DesignGridCell2[maxCnt];
        for (int i = 0; i < maxCnt; ++i)
        {
            maxCnts[i] = cellArray.get(maxPos);
            cellArray.remove(maxPos);
        }

        DesignGridCell2[] minCnts = new DesignGridCell2[minCnt];
        for (int i = 0; i < minCnt; ++i)
        {
            minCnts[i] = cellArray.get(minPos);
            cellArray.remove(minPos);
        }

        // The higher block goes where the lower block began.
        for (int i = 0; i < maxCnt; ++i)
        {
            cellArray.add(minPos + i, maxCnts[i]);
        }

        // After the higher block is put in, the gap for the lower block sits maxCnt - minCnt past
        // its old position. Trace with cells a b c d e f, p1 = 1 (count 1) and p2 = 3 (count 2):
        // removing gives a b c f, then a c f; inserting d e at 1 gives a d e c f; the offset is 3
        // + (2 - 1) = 4, so b goes at 4, giving a d e c b f.
        int offset = maxPos + (maxCnt - minCnt);
        for (int i = 0; i < minCnt; ++i)
        {
            cellArray.add(offset + i, minCnts[i]);
        }
    }

	public String getKey() {
		return ((MetaGridRow)this.metaObject).getKey();
	}
	
	public void setKey(String anotherKey) {
		((MetaGridRow)this.metaObject).setKey(anotherKey);
	}

	public void updatePropertyValue(IPropertyValue value, String fieldName, Object ov) {
		// A height edit is passed to the grid with this row's current index from the model, so the
		// grid can resize the row.
		if ("GridRowHeight".equals(fieldName)) {
			this.grid.setRowHeight(model.rowIndexOf(this), TypeConvertor.toInteger(ov));
		}
		// Every field name, including the height, is stored on the property value after any grid
		// update.
		value.setValue(ov);
	}
	
	public Object getPropertyValue(IPropertyValue value) {
		return value.getValue();
	}

	public DesignGridModel2 getModel() {
		return this.model;
	}
	
	public DesignGrid2 getGrid() {
		return this.grid;
	}
}
