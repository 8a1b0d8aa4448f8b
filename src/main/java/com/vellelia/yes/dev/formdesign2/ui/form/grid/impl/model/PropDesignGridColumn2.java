/*
 * Adapts one grid column to the property sheet. It passes the property list, meta object and key
 * through to the column. After the column stores an edited value, caption and size edits are
 * pushed to the grid so the display matches.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class PropDesignGridColumn2 implements IPropertyObject
{
    private DesignGrid2 grid;

    private DesignGridColumn2 column;

    /**
     * The index given at creation is only returned by getColumnIndex. The width update looks the
     * column's leaf index up again from the model.
     */
    private int columnIndex;

    public PropDesignGridColumn2(DesignGrid2 grid0, DesignGridColumn2 column0, int index)
    {
        super();
        columnIndex = -1;
        column = null;
        grid = null;
        grid = grid0;
        column = column0;
        columnIndex = index;
    }

    public DesignGridColumn2 getColumn()
    {
        return column;
    }

	@Override
	public PropertyList getPropertyList() {
		return this.column.getPropertyList();
	}
	
	public int getColumnIndex()
    {
        return columnIndex;
    }

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.column.setMetaObject(metaObject);
	}

	public AbstractMetaObject getMetaObject() {
		return this.column.getMetaObject();
	}

	public String getKey() {
		return this.column.getKey();
	}

	public void updatePropertyValue(IPropertyValue value, String fieldName, Object ov) {
		// Unlike the cell wrapper, the real field name is passed on, so the column's own handling
		// runs before the grid is updated.
		this.column.updatePropertyValue(value, fieldName, ov);
		
		if("GridColumnCaption".equals(fieldName)) {
			// A null caption is shown as an empty string.
			String s = ov == null ? "" : ov.toString();
			this.grid.setColumnCaption(column, s);
		}
		if("GridColumnSize".equals(fieldName)) {
			DesignGridModel2 model = grid.getModel();
			// The width goes to the column's current leaf index in the model, with the value
			// converted to an integer.
			this.grid.setLeafColumnWidth(model.leafColumnIndexOf(this.column),TypeConvertor.toInteger(ov));
			return;
		}
	}

	public Object getPropertyValue(IPropertyValue value) {
		return value.getValue();
	}
	
	public DesignGrid2 getGrid() {
		return this.grid;
	}
}
