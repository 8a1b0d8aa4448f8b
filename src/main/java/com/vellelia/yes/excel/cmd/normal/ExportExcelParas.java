/*
 * Builds, from a form's metadata, export details for each table of its data object: a map from
 * column key to caption, type and properties, and an ordered list of column keys. Head tables
 * (mode 0) use each table column that a form component binds, while detail tables (mode 1) use the
 * columns of the list view, grid or edit view bound to the table. The constructor then picks a
 * relational key from the data object's secondary type and puts that key first in the main table's
 * column list if it is missing. The getters expose these results after construction.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ExportExcelParas {
	
	/**
	 * Outer key is the table key and inner key is the column key; each deal method adds one entry
	 * for its table.
	 */
	private HashMap<String, HashMap<String, ExportComponentInfo>> tableControl = new HashMap<>();
	/**
	 * Holds the column order per table, which follows the order of the bound control's columns or
	 * of the table's own columns.
	 */
	private HashMap<String, ArrayList<String>> tableColumn = new HashMap<>();
	
	/**
	 * Stays null when the secondary type is not 2 to 5, and then no column is inserted into the
	 * main table's list.
	 */
	private String relationalKey = null;
	private String relationalCaption = null;
	
	public ExportExcelParas(DefaultContext context, MetaForm form) {
		MetaDataObject dataObject = form.getDataSource().getDataObject();
		for(MetaTable table : dataObject.getTableCollection()) {
			switch(table.getTableMode()) {
			case 0:
				dealHeadTable(form, table);
				break;
			case 1:
				dealDetailTable(form, table);
				break;
			default:
				break;
			}
		}
		
		MetaTable mainTable = dataObject.getMainTable();
		switch(dataObject.getSecondaryType()) {
		case 2:
			// 有编号字段时按编号关联，否则按OID关联
			if(mainTable.containsKey("NO")) {
				this.relationalKey = "NO";
			} else {
				this.relationalKey = "OID";
			}
			// The caption of the chosen main-table column is kept here because the relational
			// column may have no entry in the component map.
			MetaColumn column = mainTable.get(this.relationalKey);
			this.relationalCaption = column.getCaption();
			break;
		case 3:
		case 4:
		case 5: 
			// 按代码关联
			this.relationalKey = "Code";
			column = mainTable.get(this.relationalKey);
			this.relationalCaption = column.getCaption();
			break;
		default:
			break;
		}
		
		// Needs the main table to have been processed above; a main table skipped for lack of a
		// bound control has no list here.
		ArrayList<String> mainColumn = tableColumn.get(mainTable.getKey());
		// Example: secondary type 2, a main table with NO, and bound columns [Name] give the list
		// [NO, Name]; no component info is added for NO.
		if(this.relationalKey != null && !mainColumn.contains(this.relationalKey)){
			mainColumn.add(0, this.relationalKey);
		}
	}
	
	private void dealDetailTable(MetaForm form, MetaTable table) {
		// A detail table with no bound component gets no entry in either map, so the getters
		// return null for it.
		MetaComponent control = form.findComponentByTable(table.getKey());
		if(control == null) {
			return;
		}
		// Only these three control types are handled; any other bound control leaves the table
		// without entries.
		switch (control.getControlType()) {
		case 216:
			dealListViewDetailTable(form, table, (MetaListView)control);
			break;
		case 217:
			dealGridDetailTable(form, table, (MetaGrid)control);
			break;
		case 305:
			dealEditViewDetailTable(form, table, (MetaEditView)control);
			break;
		default:
			break;
		}
	}

	private void dealListViewDetailTable(MetaForm form, MetaTable table, MetaListView control) {
		String tableKey = table.getKey();
		HashMap<String, ExportComponentInfo> componentMap = new HashMap<>();
		ArrayList<String> columnList = new ArrayList<>();
		String dataColumnKey = null;
		for (MetaListViewColumn column : control.getColumnCollection()) {
			dataColumnKey = column.getDataColumnKey();
			// Columns without a data binding cannot be matched to table data, so they are left out
			// of both the map and the list.
			if(dataColumnKey == null || dataColumnKey.isEmpty()) {
				continue;
			}
			componentMap.put(dataColumnKey, new ExportComponentInfo(
					column.getCaption(),
					column.getColumnType(),
					column.getProperties()));
			columnList.add(dataColumnKey);
		}
		this.tableControl.put(tableKey, componentMap);
		this.tableColumn.put(tableKey, columnList);
	}
	
	private void dealEditViewDetailTable(MetaForm form, MetaTable table, MetaEditView control) {
		String tableKey = table.getKey();
		HashMap<String, ExportComponentInfo> componentMap = new HashMap<>();
		ArrayList<String> columnList = new ArrayList<>();
		String dataColumnKey = null;
		for (MetaEditViewColumn column : control.getColumnCollection()) {
			dataColumnKey = column.getDataColumnKey();
			if(dataColumnKey == null || dataColumnKey.isEmpty()) {
				continue;
			}
			componentMap.put(dataColumnKey, new ExportComponentInfo(
					column.getCaption(),
					column.getColumnType(),
					column.getProperties()));
			columnList.add(dataColumnKey);
		}
		this.tableControl.put(tableKey, componentMap);
		this.tableColumn.put(tableKey, columnList);
	}

	private void dealGridDetailTable(MetaForm form, MetaTable table, MetaGrid control) {
		String tableKey = table.getKey();
		HashMap<String, ExportComponentInfo> componentMap = new HashMap<>();
		ArrayList<String> columnList = new ArrayList<>();
		String dataColumnKey = null;
		for (MetaGridRow row : control.getRowCollection()) {
			// 只处理数据行
			if(row.getRowType() != 2) {
				continue;
			}
			// Cells from several data rows are added in row order and then cell order; a repeated
			// key keeps the last info in the map but appears once per occurrence in the list.
			for (MetaGridCell cell: row) {
				dataColumnKey = cell.getColumnKey();
				if(dataColumnKey == null || dataColumnKey.isEmpty()) {
					continue;
				}
				componentMap.put(dataColumnKey, new ExportComponentInfo(
						cell.getCaption(),
						cell.getCellType(),
						cell.getProperties()));
				columnList.add(dataColumnKey);
			}
		}
		this.tableControl.put(tableKey, componentMap);
		this.tableColumn.put(tableKey, columnList);
	}

	/**
	 * Because this method is public, calling it again for the same table replaces that table's
	 * entries in both maps.
	 */
	public void dealHeadTable(MetaForm form, MetaTable table) {
		String tableKey = table.getKey();
		HashMap<String, ExportComponentInfo> componentMap = new HashMap<>();
		ArrayList<String> columnList = new ArrayList<>();
		for (MetaColumn column : table) {
			String key = column.getKey();
			// The caption, type and properties come from the bound control, not from the column
			// metadata.
			MetaComponent control = form.getComponentByDataBinding(tableKey, key);
			if(control == null) {
				continue;
			}
			componentMap.put(key, new ExportComponentInfo(
					control.getCaption(), 
					control.getControlType(), 
					control.getProperties()));
			columnList.add(key);
		}
		this.tableControl.put(tableKey, componentMap);
		this.tableColumn.put(tableKey, columnList);
	}
	
	public String getRelationalKey() {
		return relationalKey;
	}

	public String getRelationalCaption() {
		return relationalCaption;
	}

	public HashMap<String, ExportComponentInfo> getComponentInfoByTableKey(String tableKey) {
		return this.tableControl.get(tableKey);
	}
	
	public ArrayList<String> getColumnListByTableKey(String tableKey) {
		return this.tableColumn.get(tableKey);
	}
	
}
