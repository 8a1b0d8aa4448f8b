/*
 * Adapts one grid cell, together with the row and column index it was picked at, to the property
 * sheet. It passes the property list, meta object and key through to the cell. On an edit it first
 * stores the value on the cell and then brings the grid in line. A caption change redraws the cell
 * text, and in a row whose type is 2 it also renames the matching leaf column. A key change in
 * such a row rekeys the leaf column, and alignment changes restyle the cell.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class PropDesignGridCell2 implements IPropertyObject
{
    private DesignGrid2 grid;

    private DesignGridCell2 cell;

    /**
     * Fixed when the wrapper is created. All grid and model lookups in updatePropertyValue use
     * these indexes, not the cell's current place.
     */
    private int rowIndex;

    private int columnIndex;

    public PropDesignGridCell2(DesignGrid2 grid0, DesignGridCell2 cell0, int rowIndex0, int columnIndex0)
    {
        super();
        rowIndex = -1;
        columnIndex = -1;
        cell = null;
        grid = null;
        grid = grid0;
        cell = cell0;
        rowIndex = rowIndex0;
        columnIndex = columnIndex0;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public DesignGridCell2 getCell()
    {
        return cell;
    }

    public BaseDesignComponent2 getComponent()
    {
        return cell.getComponent();
    }

	@Override
	public PropertyList getPropertyList() {
		return cell.getPropertyList();
	}
	
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.cell.setMetaObject(metaObject);
	}

	public AbstractMetaObject getMetaObject() {
		return this.cell.getMetaObject();
	}

	public String getKey() {
		return this.cell.getKey();
	}

	public void updatePropertyValue(IPropertyValue value, String fieldName, Object ov) {
		// The cell is given null as the field name, so it only stores the value. The grid updates
		// below are handled here.
		this.cell.updatePropertyValue(value, null, ov);
		
		if ("GridCellCaption".equals(fieldName)) {
			// A null value becomes an empty caption rather than the text "null".
			String caption = ov == null ? "" : ov.toString();
			grid.setText(rowIndex, columnIndex, caption);
			
			DesignGridModel2 model = grid.getModel();
			DesignGridRow2 rowInfo = model.getRow(rowIndex);
			int rowType = rowInfo.getType();
			// 表头行的单元格同步到叶子列
			if(rowType == 2 ) {
				// The caption is copied to the column object, to its MetaGridColumn and to the
				// grid's column header, so all three show the same text.
				DesignGridColumn2 column = model.getLeafColumn(columnIndex);
				column.setCaption(caption);
				MetaGridColumn metaColumn = (MetaGridColumn)column.getMetaObject();
				metaColumn.setCaption(caption);
				grid.setLeafColumnCaption(columnIndex, caption);
			}
			// This is the only branch that returns early. The other branches end the method
			// anyway.
			return;
		} else if ("GridCellKey".equals(fieldName)) {
			String key = ov == null ? "" : ov.toString();
			DesignGridModel2 model = grid.getModel();
			DesignGridRow2 rowInfo = model.getRow(rowIndex);
			int rowType = rowInfo.getType();
			// Only the column object and its meta are rekeyed; no grid display call is made for a
			// key change.
			if(rowType == 2 ) {
				DesignGridColumn2 column = model.getLeafColumn(columnIndex);
				column.setKey(key);
				MetaGridColumn metaColumn = (MetaGridColumn)column.getMetaObject();
				metaColumn.setKey(key);
			}	
		} else if ("GridCellHAlign".equals(fieldName)) {
			// A null alignment is ignored, which leaves the cell's current alignment. Otherwise
			// the value must be a String, because it is cast before parsing.
			if (ov != null) {
				int align = HAlignment.parse((String) ov);
				this.cell.setHAlign(align);
				this.grid.updateCellAlignment(rowIndex, columnIndex, cell);
			}
		} else if ("GridCellVAlign".equals(fieldName)) {
			if (ov != null) {
				int align = VAlignment.parse((String) ov);
				this.cell.setVAlign(align);
				this.grid.updateCellAlignment(rowIndex, columnIndex, cell);
			}
		}
	}

	public Object getPropertyValue(IPropertyValue value) {
		return value.getValue();
	}
	
	public DesignGrid2 getGrid() {
		return this.grid;
	}
}
