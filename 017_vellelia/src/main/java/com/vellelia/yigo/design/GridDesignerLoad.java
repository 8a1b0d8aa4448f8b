/*
 * Fills a designer's grid model from the grid found in a MetaForm, then has the designer build its
 * row views. load empties the model and adds the top-level columns, each with its nested child
 * columns. It then adds the rows and applies merged spans in a second pass. Finally it pads the
 * model to at least 30 rows and 30 columns. Before the views are created, the model is asked for
 * the cells on each side of the edge between loaded and padded cells.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.persist.GridTemplateMetaUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.Iterator;

public class GridDesignerLoad {

    private MetaForm metaForm = null;
    private IGridDesigner designer = null;

    public GridDesignerLoad(MetaForm metaForm, IGridDesigner designer) {
        this.metaForm = metaForm;
        this.designer = designer;
    }

    public void load() {
        // The model is emptied first, so a repeated load replaces the old rows and columns instead
        // of adding to them.
        MetaGrid metaGrid = GridTemplateMetaUtil.findGrid(this.metaForm);
        InDesignGridModel model = this.designer.getModel();
        model.removeAllRows();
        model.removeAllColumns();
        
        //加载列
        int columnCount = this.loadColumns(metaGrid, model);

        //加载行
        int rowCount = this.loadRows(metaGrid, model);
        
        //补足空行
        int i = 0, j = 0, initRowCount = 30;
        
        boolean hasAppendRow = false;
        // Padding rows go after the loaded ones: 5 loaded rows add rows 5..29, 25 in all, while 30
        // or more loaded rows add none and leave hasAppendRow false.
        for (i = rowCount; i < initRowCount; i++) {
            model.addRow(-1, new InDesignGridRow(model));
            hasAppendRow = true;
        }

        // Each padding row gets one insertTail(1) call per loaded column, so with 4 loaded columns
        // each of rows 5..29 gets four calls; the padding columns added below are not counted
        // here.
        for (i = rowCount; i < initRowCount; i++) {
            for (j = 0; j < columnCount; j++) {
                InDesignGridRow row = model.getRowAt(i);
                row.insertTail(1);
            }
        }

        //插入空列
        int initColumnCount = 30;
        boolean hasAppendColumn = false;
        // Columns are padded the same way, so 4 loaded columns add columns 4..29.
        for (i = columnCount; i < initColumnCount; i++) {
            model.addColumn(-1, new InDesignGridColumn(model));
            hasAppendColumn = true;
        }
        
        //刷新外框
        if (columnCount > 0 && hasAppendColumn) {
            for (i = 0; i < rowCount; i++) {
                model.getCell(i, columnCount);
                model.getCell(i, columnCount - 1);
            }        
        }
        
        // The same is done for the edge below the last loaded row: 5 rows and 4 columns request
        // (5,0..3) and (4,0..3).
        if (rowCount > 0 && hasAppendRow) {
            for (i = 0; i < columnCount; i++) {
                model.getCell(rowCount, i);
                model.getCell(rowCount - 1, i);
            }        
        }

        // The views are built only after the model holds every row, column and merge.
        this.designer.createGridRowViews();
    }
    
    /**
     * Counts only top-level columns; nested children hang under their parent and are not counted,
     * and a null collection gives 0.
     */
    private int loadColumns(MetaGrid metaGrid, InDesignGridModel model) {
        int columnCount = 0;
        MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
        if (columnCollection != null) {
            Iterator<MetaGridColumn> itColumn = columnCollection.iterator();
            MetaGridColumn metaColumn = null;
            for (; itColumn.hasNext(); columnCount += 1) {
                metaColumn = itColumn.next();
                InDesignGridColumn column = new InDesignGridColumn(model);
                this.loadChildColumns(column, metaColumn, model);
                model.addColumn(-1, column);
            }
        }
        return columnCount;       
    }
    
    /**
     * Recurses depth-first, so each meta child at any depth gets a matching InDesignGridColumn
     * under its parent, in the same order.
     */
    private void loadChildColumns(InDesignGridColumn column, MetaGridColumn metaColumn, InDesignGridModel model) {
        //加载子列
        MetaGridColumnCollection metaChilds = metaColumn.getColumnCollection();
        if (metaChilds != null) {
            for (MetaGridColumn metaChild : metaChilds) {
                //将子列添加到现在的列
                InDesignGridColumn newchild = new InDesignGridColumn(model);
                column.addColumn(-1, newchild);
                this.loadChildColumns(newchild, metaChild, model);
            }
        }
    }
    
    /**
     * Returns the number of rows added, or 0 when the grid has no row collection.
     */
    private int loadRows(MetaGrid metaGrid, InDesignGridModel model) {
        int rowCount = 0;
        MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
        if (rowCollection != null) {
            Iterator<MetaGridRow> itRow = rowCollection.iterator();
            MetaGridRow metaRow = null;
            for (; itRow.hasNext(); rowCount += 1) {
                metaRow = itRow.next();
                InDesignGridRow row = new InDesignGridRow(model);
                this.loadRow(model, metaRow, row);
                model.addRowNotEmpty(row);
                model.addRow(-1, row);
            }
            
            //再加载合并信息
            int rowIndex = 0;
            // Merges are applied in a second pass, after every row a span may cover is already in
            // the model; rowIndex follows the order in which the rows were added.
            for (itRow = rowCollection.iterator(); itRow.hasNext(); rowIndex += 1) {
                metaRow = itRow.next();
                this.loadMergedInfo(model, rowIndex, metaRow);
            }
        }
        return rowCount;
    }
    
    private void loadMergedInfo(InDesignGridModel model, int rowIndex, MetaGridRow metaRow) {
        //读取合并信息
        Iterator<MetaGridCell> itCell = metaRow.iterator();
        MetaGridCell metaCell = null;
        // columnIndex is the cell's position in the row's iteration order. Only a merge head
        // applies a span, e.g. a head at row 2, position 1 with spans 2 and 3 calls mergeSpan(2,
        // 1, 2, 3); the cells it covers are skipped.
        for (int columnIndex = 0; itCell.hasNext(); columnIndex++) {
            metaCell = itCell.next();
            if (metaCell.isMerged() && metaCell.isMergedHead()) {
                model.mergeSpan(rowIndex, columnIndex, metaCell.getMergedRowSpan(), metaCell.getMergedColumnSpan());
            }
        }
    }

    private void loadRow(InDesignGridModel model, MetaGridRow metaRow, InDesignGridRow row) {
    }
}
