/*
 * Creates new, empty grid meta objects (rows, columns, cells and the sheet that holds them), with
 * a new instance on each call. Only rows are changed before being returned; the others come
 * straight from their no-argument constructors.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.tools.ve.VE;

public class DefaultGridMetaFactory implements IGridMetaFactory {

    private VE ve = null;
    
    public DefaultGridMetaFactory(VE ve) {
        this.ve = ve;
    }
        
    @Override
    public MetaGridRow newRowMetaObject() {
        MetaGridRow metaRow = new MetaGridRow();
        // Each new row starts with row type 0, so a caller that needs another type must set it
        // afterwards.
        metaRow.setRowType(0);
        return metaRow;
    }

    @Override
    public MetaGridColumn newColumnMetaObject() {
        return new MetaGridColumn();
    }

    @Override
    public MetaGridCell newCellMetaObject() {
        return new MetaGridCell();
    }

    @Override
    public MetaExcelSheet newGridMetaObject() {
        return new MetaExcelSheet();
    }

}
