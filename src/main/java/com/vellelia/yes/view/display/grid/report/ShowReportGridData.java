/*
 * Loads data into a report grid in a fixed order. It applies the grid filter, sets up paging and
 * optionally expands dynamic columns. It then groups rows, builds rows with their values, updates
 * lookup positions and applies the cell merges declared in meta, and finally clears the filter on
 * the grid's table. Each step works on the grid the step before left.
 */
package com.vellelia.yes.view.display.grid.report;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.normal.merge.GridCellMerger;
import com.vellelia.yes.view.display.grid.report.expand.GridColumnExpand;
import com.vellelia.yes.view.display.grid.report.group.GridRowGroup;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yes.view.util.FormulaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;

public class ShowReportGridData {
    private IImplForm form = null;
    private IImplGrid grid = null;

    public ShowReportGridData(IImplForm form, IImplGrid grid) {
        this.form = form;
        this.grid = grid;
    }

    public void load(boolean needConstructGrid) throws Throwable {
        Document document = this.form.getDocument();
        // Without a document nothing is loaded and the filter is not applied.
        if (document == null) {
            return;
        }
        
        // 数据过滤
        IGridFilter filter = this.grid.getFilter();
        if (filter != null) {
        	filter.filter();
        }

        // 初始化分页信息
        this.grid.initPageInfo();                	
        
        // Columns must be expanded before rows are built, since the builder reads a meta cell for
        // every grid column.
        if (needConstructGrid) {
        	this.constructGrid();
        }

        // 进行行分组
        GridRowGroup gridRowGroup = new GridRowGroup(this.form, this.grid);
        // Grouping runs before the build, which walks the bookmarks under the view data model's
        // root.
        gridRowGroup.group();

        // 载入行数据
        ReportGridBuilder rowLoader = new ReportGridBuilder(this.form, this.grid);
        rowLoader.build();
        
        // 更新查字典定位点
        GridLookupUtil.updateFixPos(this.form, this.grid);     
        
        // 进行单元格的合并
        GridCellMerger cellMerger = new GridCellMerger(this.form, this.grid);
        cellMerger.merge();

        // The table's filter is cleared only after rows are built and merged; a table key that
        // matches no table is skipped.
        DataTable dataTable = document.get(this.grid.getTableKey());
        if (dataTable != null) {
        	dataTable.clearFilter();
        }
    }

    private void constructGrid() throws Throwable {
        // 如果有动态列，对grid进行列扩展
        if (this.grid.hasColumnExpand()) {
        	GridColumnExpand gridColumnExpand = new GridColumnExpand(this.form, this.grid);
        	gridColumnExpand.expand();
        	
        	this.grid.buildColumnHeader();
        	
        	// 更新动态列查字典定位点
        	GridLookupUtil.buildCellLookup(this.form, this.grid);  
        	
        	// 公式更新
        	FormulaUtil.updateFormulaPos(this.form, this.grid);
        }        	
    }
}
