/*
 * Undoable deletion of a data table at a list position. doCmd reads the key from column 0 of that
 * row, keeps the MetaReportDataTable as a backup, removes it from the data source and the list,
 * then selects a neighbor. undoCmd rebuilds the data source with the backup at its old position
 * and replaces the aspect's source. It then reinserts the row and selects it.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.report.ReportDataSourceAspect;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.Iterator;

public class DeleteTableCmd implements ICmd {
	private ReportDataSourceAspect aspect = null;
	private int tableIndex = -1;
	/**
	 * Table removed by doCmd and put back by undoCmd.
	 */
	private MetaReportDataTable backUpTable = null;
	
	public DeleteTableCmd(ReportDataSourceAspect aspect,int tableIndex){
		this.aspect = aspect;
		this.tableIndex = tableIndex;
	}
	
	@Override
	public boolean doCmd() {
		ListViewEx tableList = this.aspect.getTableList();
		ListModel model = tableList.getModel();
		String key = model.getValue(this.tableIndex ,0).toString();
		
		MetaReportDataSource source =  this.aspect.getDataSource();
		backUpTable = source.get(key);
		source.remove(key);
		model.deleteRow(this.tableIndex);
		
		int updateIndex ;
		
		// Deleting the first row while others remain keeps index 0; otherwise the previous row is
		// chosen, so deleting row 3 selects 2, and deleting the only row gives -1.
		if (this.tableIndex==0&&model.getRows().size()>0){
			updateIndex = this.tableIndex;
		}else{
			updateIndex = this.tableIndex - 1;
		}
		
		this.aspect.updateTableInfo(updateIndex);
		this.aspect.updateFieldList(updateIndex);
		tableList.getSelectionModel().select(updateIndex);
		this.aspect.setOldTableIndex(updateIndex);
		
		return true;
	}

	@Override
	public void undoCmd() {
		MetaReportDataSource source = this.aspect.getDataSource();
		MetaReportDataSource tempDataSource = new MetaReportDataSource();
		tempDataSource.setKey(source.getKey());
		int index = 0 ;
		Iterator iterator = source.iterator();
		// At the target position the backup is added without advancing the iterator, so the table
		// that was there moves down one place: with tables A,C and tableIndex 1, the rebuilt
		// source is A,B,C.
		while(iterator.hasNext()){
			if(index!=this.tableIndex){
			   tempDataSource.add((MetaReportDataTable)iterator.next());
			}else{
			   tempDataSource.add(this.backUpTable);
			}
		   index++;
		}
		
		// When the table was last, the loop ends before reaching its index and the backup is
		// appended here: with source A and tableIndex 1, the result is A,B.
		if(index==tableIndex){
			tempDataSource.add(this.backUpTable);
		}
		
		this.aspect.setDataSource(tempDataSource);
		
		ListViewEx tableList = this.aspect.getTableList();
		ListModel model = tableList.getModel();
		
		this.aspect.updateTableInfo(tableIndex);
		this.aspect.updateFieldList(tableIndex);
		model.insertRow(tableIndex,false);
		model.setValue(tableIndex,0,backUpTable.getKey());
		model.setValue(tableIndex,1,backUpTable.getCaption());
		
		tableList.getSelectionModel().select(tableIndex);
		this.aspect.setOldTableIndex(tableIndex);
		
	}

}
