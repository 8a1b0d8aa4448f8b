/*
 * Undoable command that overwrites the editable properties of one data-source table with those of
 * a supplied table description. doCmd and undoCmd both find the target through the key shown in
 * column 0 of the aspect's table list at tableIndex. They copy seven properties into it and
 * rebuild the aspect's data source with that table at the same position. Then they refresh the two
 * list columns and ask the aspect to update its table info. doCmd stores the previous values in
 * backupTableInfo first, so undoCmd depends on a preceding doCmd.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.report.ReportDataSourceAspect;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.Iterator;

public class ModifyTableCmd implements ICmd {
	private ReportDataSourceAspect aspect = null;
	private int tableIndex = -1;
	/**
	 * Supplies the new values; its seven properties are copied, and the object itself is never
	 * inserted into the data source.
	 */
	private MetaReportDataTable tableInfo = null;
	/**
	 * Created on the first doCmd and reused; each later doCmd overwrites it with the table's
	 * values at that moment.
	 */
	private MetaReportDataTable backupTableInfo = null;

	public ModifyTableCmd(ReportDataSourceAspect aspect, int tableIndex, MetaReportDataTable tableInfo) {
		this.aspect = aspect;
		this.tableIndex = tableIndex;
		this.tableInfo = tableInfo;
	}

	@Override
	public boolean doCmd() {
		ListViewEx tableList = aspect.getTableList();
		ListModel listModel = tableList.getModel();
		// Column 0 of the list row holds the table key, which is the lookup key into the data
		// source.
		Object selectedColumnKey = listModel.getValue(this.tableIndex, 0);
		String selectedKey = selectedColumnKey.toString();

		// 找到目标表
		MetaReportDataTable currentDataTable = aspect.getDataSource().get(selectedKey);

		// 记录undo用旧信息
		if (backupTableInfo == null) {
			backupTableInfo = new MetaReportDataTable();
		}
		// Copies the same seven properties that are replaced below, so undo can restore each of
		// them.
		backupTableInfo.setKey(currentDataTable.getKey());
		backupTableInfo.setCaption(currentDataTable.getCaption());
		backupTableInfo.setSourceType(currentDataTable.getSourceType());
		backupTableInfo.setStateument(currentDataTable.getStateument());
		backupTableInfo.setFilter(currentDataTable.getFilter());
		backupTableInfo.setDBTableKey(currentDataTable.getDBTableKey());
		backupTableInfo.setDescription(currentDataTable.getDescription());

		// 替换表信息
		currentDataTable.setKey(tableInfo.getKey());
		currentDataTable.setCaption(tableInfo.getCaption());
		currentDataTable.setSourceType(tableInfo.getSourceType());
		currentDataTable.setStateument(tableInfo.getStateument());
		currentDataTable.setFilter(tableInfo.getFilter());
		currentDataTable.setDBTableKey(tableInfo.getDBTableKey());
		currentDataTable.setDescription(tableInfo.getDescription());

		// 重新创建数据源
		createNewDataSource(currentDataTable);

		// 更改显示
		listModel.setValue(this.tableIndex, 0, currentDataTable.getKey());
		// Column 1 shows the caption; both columns are refreshed because the key may have changed
		// too.
		listModel.setValue(this.tableIndex, 1, currentDataTable.getCaption());

		// 更新表信息和字段
		aspect.updateTableInfo(this.tableIndex);

		return true;
	}

	@Override
	public void undoCmd() {
		ListViewEx tableList = aspect.getTableList();
		ListModel listModel = tableList.getModel();
		Object selectedColumnKey = listModel.getValue(this.tableIndex, 0);
		String selectedKey = selectedColumnKey.toString();
		MetaReportDataTable currentDataTable = aspect.getDataSource().get(selectedKey);

		// 替换回表信息
		currentDataTable.setKey(backupTableInfo.getKey());
		currentDataTable.setCaption(backupTableInfo.getCaption());
		currentDataTable.setSourceType(backupTableInfo.getSourceType());
		currentDataTable.setStateument(backupTableInfo.getStateument());
		currentDataTable.setFilter(backupTableInfo.getFilter());
		currentDataTable.setDBTableKey(backupTableInfo.getDBTableKey());
		currentDataTable.setDescription(backupTableInfo.getDescription());

		// 重新创建数据源
		createNewDataSource(currentDataTable);

		// 更改显示
		listModel.setValue(this.tableIndex, 0, currentDataTable.getKey());
		listModel.setValue(this.tableIndex, 1, currentDataTable.getCaption());

		// 更新表信息和字段
		aspect.updateTableInfo(this.tableIndex);

		// 更改显示
		tableList.getSelectionModel().select(this.tableIndex);
	}

	/**
	 * Builds a new data source with the old source's key, copying tables in iteration order but
	 * putting currentTable at position tableIndex in place of the table there. With three tables
	 * and tableIndex 1 the result is old0, currentTable, old2. The new source then replaces the
	 * aspect's one.
	 */
	private void createNewDataSource(MetaReportDataTable currentTable) {
		MetaReportDataSource oldDataSource = aspect.getDataSource();
		MetaReportDataSource newDataSource = new MetaReportDataSource();
		newDataSource.setKey(oldDataSource.getKey());
		int i = 0;
		for (Iterator<?> iterator = oldDataSource.iterator(); iterator.hasNext();) {
			MetaReportDataTable dataTable = (MetaReportDataTable) iterator.next();
			if (i != this.tableIndex) {
				newDataSource.add(dataTable);
			} else {
				newDataSource.add(currentTable);
			}
			i++;
		}
		// When tableIndex equals the table count, for example 3 tables and index 3, the loop ends
		// with i == 3 and currentTable is appended at the end.
		if (i == this.tableIndex) {
			newDataSource.add(currentTable);
		}
		aspect.setDataSource(newDataSource);
	}
}
