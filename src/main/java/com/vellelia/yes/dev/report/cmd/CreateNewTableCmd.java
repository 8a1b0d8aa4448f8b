/*
 * Undoable addition of a data table to a report data source. doCmd builds a fresh
 * MetaReportDataTable from seven properties of the given template and adds it to the aspect's data
 * source. It then appends a key/caption row to the table list, selects that row and refreshes the
 * field list. undoCmd removes the table by key and the row by its recorded index, then restores a
 * selection.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.report.ReportDataSourceAspect;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

public class CreateNewTableCmd implements ICmd{
	private ReportDataSourceAspect aspect = null;
	/**
	 * Template whose properties are copied; its key is also what undoCmd removes from the data
	 * source.
	 */
	private MetaReportDataTable tableInfo = null;
	/**
	 * Row position of the added table, set by doCmd; -1 before it runs.
	 */
	private int addTableIndex = -1;
	
	public  CreateNewTableCmd(ReportDataSourceAspect aspect,MetaReportDataTable tableinfo ){
		this.aspect = aspect;
		this.tableInfo = tableinfo;
	}
	
	@Override
	public boolean doCmd() {
		MetaReportDataTable metaReportDataTable = new MetaReportDataTable();
		metaReportDataTable.setKey(tableInfo.getKey());
		metaReportDataTable.setCaption(tableInfo.getCaption());
		metaReportDataTable.setStateument(tableInfo.getStateument());
		metaReportDataTable.setFilter(tableInfo.getFilter());
		metaReportDataTable.setSourceType(tableInfo.getSourceType());
		metaReportDataTable.setDBTableKey(tableInfo.getDBTableKey());
		metaReportDataTable.setDescription(tableInfo.getDescription());
		
		MetaReportDataSource source = this.aspect.getDataSource();
		ListViewEx tableList = this.aspect.getTableList();
		source.add(metaReportDataTable);
		ListModel model = tableList.getModel();
        int row = model.insertRow(-1,true);
        model.setValue(row, 0,metaReportDataTable.getKey());
        model.setValue(row, 1,metaReportDataTable.getCaption());
        tableList.requestLayout();
        // The recorded index is the last row, rows.size()-1, not the returned row, and undo
        // deletes exactly this position.
        this.addTableIndex = model.getRows().size()-1;
        tableList.getSelectionModel().select(addTableIndex);
        this.aspect.setOldTableIndex(addTableIndex);
        this.aspect.updateFieldList(addTableIndex);
        
		return true;
	}

	@Override
	public void undoCmd() {
		MetaReportDataSource source = this.aspect.getDataSource();
		ListViewEx tableList = this.aspect.getTableList();
		
		source.remove(this.tableInfo.getKey());
		
		ListModel model = tableList.getModel();
		// The selection is read before the row is deleted, while it still refers to the positions
		// from before the delete.
		int oldIndex = tableList.getSelectionModel().getSelectedIndex();
		model.deleteRow(this.addTableIndex);
		//如果选择的就是新增的，就设选择上一个
		if(oldIndex==this.addTableIndex){
			// With the new table at index 3 and selected, undo selects 2; if it was the only row,
			// the index passed on is -1.
			tableList.getSelectionModel().select(this.addTableIndex-1);
			this.aspect.setOldTableIndex(this.addTableIndex-1);
			this.aspect.updateFieldList(this.addTableIndex-1);
		}else{
			// Otherwise the earlier selected index is selected again and the field list is not
			// refreshed.
			tableList.getSelectionModel().select(oldIndex);
			this.aspect.setOldTableIndex(oldIndex);
		}
		
	}

}
