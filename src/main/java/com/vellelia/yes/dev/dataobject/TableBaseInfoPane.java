/*
 * Builds the editor for one data-object table, split into a table-properties pane, a four-column
 * grid listing the table's columns, and a column-detail pane. loadData stores the MetaDataObject,
 * MetaTable and CacheTable, then rebuilds the grid, where each row carries a ColumnInfo pairing a
 * MetaColumn with its CacheColumn as user data. On a row focus change, the detail pane is saved
 * into the old row's MetaColumn, that row's cells are refreshed, and the new row's column is
 * loaded. Attribute edits from the detail pane return through updateUIByAttribute to the focused
 * grid row. loadData must run before the row methods, which read metaTable, cacheTable and
 * metaDataObject.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.scene.Node;

/**
 * Implements IAttributeChangedCallBack so the ColumnInfoPane, which is constructed with this pane,
 * can report attribute edits back to the grid.
 */
public class TableBaseInfoPane extends EnSplitPane implements IAttributeChangedCallBack {
	
	/**
	 * Attribute names of the grid columns, by position. The order must match the columns added in
	 * getColumnList and the indexes in updateUIByAttribute, because the loops write grid cells by
	 * index i.
	 */
	private static final String[] columnAttributes = new String[] {
		"ColumnKey", 
		"ColumnCaption", 
		"DataType", 
		"DBColumnName"
	};
	
	IPlugin editor = null;

	private IAspect aspect = null;
	
	private MetaDataObject metaDataObject = null;
	
	CacheTable cacheTable = null;
	
	MetaTable metaTable = null; 
	
	private IAttributeChangedCallBack attributeCallBack = null; 

	private DataTableInfoPane dataTableInfoPane = null;
	
	ColumnInfoPane columnInfoPane = null;
	
	private EnGridEx columnGrid = null;

	public TableBaseInfoPane(IAttributeChangedCallBack attributeCallBack, IPlugin editor, IAspect aspect) {
		this.attributeCallBack = attributeCallBack;
		this.editor = editor;
		this.aspect = aspect;
		// The addItem order sets the pane order: table properties, then the column grid, then
		// column detail.
		addItem(getTableInfoPane(), new DefSize(0, 300));
		addItem(getColumnList(), new DefSize(1, 70));
		addItem(getColumnInfoPane(), new DefSize(1, 30));
	}

	private Node getColumnInfoPane() {
		if (columnInfoPane == null) {
			columnInfoPane = new ColumnInfoPane(editor, aspect, this);
			// Disabled until a row is focused or created, since no column is loaded into it yet.
			columnInfoPane.setDisable(true);
		}
		return columnInfoPane;
	}

	/**
	 * 表属性
	 */
	private DataTableInfoPane getTableInfoPane() {
		if (dataTableInfoPane == null) {
			// The constructor triggers this creation, so the other methods use the
			// dataTableInfoPane field directly.
			dataTableInfoPane = new DataTableInfoPane(attributeCallBack, editor, aspect);
		}
		return dataTableInfoPane;
	}

	/**
	 * 列列表
	 */
	private Node getColumnList() {
		// Column ids come from columnAttributes and captions from
		// DataObjectDesignerUtil.getString; the data-type column edits through a combo box of
		// DataObjectDesignerUtil.getFieldTypeItems.
		EnGridModel gridModel = new EnGridModel();

		String columnKey = DataObjectDesignerUtil.getString("ColumnKey");
		EnGridColumn column;
		(column = new EnGridColumn(gridModel, columnAttributes[0], columnKey))
			.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		gridModel.addColumn(-1, column);

		String columnCaption = DataObjectDesignerUtil.getString("ColumnCaption");
		(column = new EnGridColumn(gridModel, columnAttributes[1], columnCaption))
			.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);

		String columnDataType = DataObjectDesignerUtil.getString("ColumnDataType");
		(column = new EnGridColumn(gridModel, columnAttributes[2], columnDataType))
		.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		gridModel.addColumn(-1, column);
		
		String columnDBColumnName = DataObjectDesignerUtil.getString("ColumnDBColumnName");
		(column = new EnGridColumn(gridModel, columnAttributes[3], columnDBColumnName))
		.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		gridModel.addColumn(-1, column);

		// Built without a null check, so columnGrid is replaced on every call; only the
		// constructor calls this method.
		columnGrid = new EnGridEx(gridModel);
		columnGrid.setListener(new ColumnInfoGridListener(this, gridModel));

		return columnGrid; 
	}
	
	/**
	 * Returns false for any key when the table is not persisted and its source type is 1;
	 * otherwise the answer comes from DataObjectDesignerUtil.isSystemField, using the object's
	 * primary and secondary types, the primary-table flag and the row's column key.
	 */
	final boolean isSystemField(int row) {
		boolean isPrimaryTable = dataTableInfoPane.isPrimaryTable();
		
		int primaryType = metaDataObject.getPrimaryType();
		int secondaryType = metaDataObject.getSecondaryType();
		
		EnGridModel gridModel = columnGrid.getModel(); 
		String key = ((ColumnInfo) gridModel.getRow(row).getUserData()).getMetaColumn().getKey();	
		
		boolean isPersist = metaTable.isPersist();
		
		boolean isMainTable = (metaTable.getSourceType() == 1);
		
		if (!isPersist && isMainTable) {
			return false;
		}
		
		if(DataObjectDesignerUtil.isSystemField(primaryType, secondaryType, isPrimaryTable, key))
			return true;
		
		return false;
	}

	/**
	 * The column is removed from cacheTable and metaTable only when its key is non-empty, since a
	 * keyless row has not been entered into either. A "removeCol" command carrying the table and
	 * column keys is fired in either case.
	 */
	final void deleteRowAction(int row) {
		EnGridModel gridModel = columnGrid.getModel();
		final ColumnInfo columnInfo = (ColumnInfo)gridModel.getRow(row).getUserData();
		String key;
		if((key = columnInfo.getMetaColumn().getKey()) != null && !key.isEmpty()) {
			CacheColumn cacheColumn = columnInfo.getCacheColumn();
			cacheTable.remove(cacheColumn);
			metaTable.remove(key);
		}
		
		Map<String,String> command = new HashMap<String,String>();
		command.put("cmd", "removeCol");
		command.put("tableKey", metaTable.getKey());
		command.put("colKey", key);
		editor.fireCommand(command); 
		// Running an EmptyCmd through DoCmd registers the change with the editor and aspect.
		doCmd(new EmptyCmd());
	}

	/**
	 * Attaches a fresh, empty ColumnInfo to the grid row at this index; the new column is not
	 * added to metaTable or cacheTable here.
	 */
	final void newRowAction(int row) {
		MetaColumn newColumn = new MetaColumn();
		CacheColumn cacheColumn = new CacheColumn();
		
		EnGridModel gridModel = columnGrid.getModel();
		final ColumnInfo columnInfo = new ColumnInfo(newColumn, cacheColumn);
		gridModel.getRow(row).setUserData(columnInfo);

		columnInfoPane.setDisable(false);
		doCmd(new EmptyCmd());
	}

	final void fireFocusRowChanged(int oldRow, int newRow) {
		// Ends any cell edit before the rows are read, so typed text is committed first.
		columnGrid.endEdit();
		EnGridModel gridModel = columnGrid.getModel();
		// The null check skips saving when the old row no longer exists in the model.
		if (oldRow >= 0 && gridModel.getRow(oldRow) != null) {
			columnInfoPane.save();
			MetaColumn oldMetaColumn = ((ColumnInfo) gridModel.getRow(oldRow).getUserData()).getMetaColumn();
			// Copies the four attributes back from the saved MetaColumn so that edits made in the
			// detail pane appear in the grid.
			for (int i = 0; i < columnAttributes.length; i++) {
				Object value = DataObjectAttributeUtil.getValue(oldMetaColumn, columnAttributes[i]);
				gridModel.setValue(oldRow, i, value, false);
			}
		}
		
		if (newRow >= 0) {
			CacheColumn newCacheColumn = ((ColumnInfo) gridModel.getRow(newRow).getUserData()).getCacheColumn();
			MetaColumn newMetaColumn = ((ColumnInfo) gridModel.getRow(newRow).getUserData()).getMetaColumn();
			columnInfoPane.loadData(metaTable, cacheTable, newCacheColumn, newMetaColumn);
			columnInfoPane.setDisable(false);
		}
	}
	
	/**
	 * Clears the grid, then adds one row per MetaColumn in metaTable iteration order, with the
	 * CacheColumn looked up by the same key.
	 */
	private void loadColumnList(CacheTable cacheTable, MetaTable metaTable) {
		columnGrid.clearRow();

		EnGridModel gridModel = columnGrid.getModel();
		for(Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn metaColumn = it.next();
			CacheColumn cacheColumn = cacheTable.getBy(metaColumn.getKey());

			int row = gridModel.addRow(-1, null);
			final ColumnInfo columnInfo = new ColumnInfo(metaColumn, cacheColumn);
			gridModel.getRow(row).setUserData(columnInfo);
			for(int i = 0; i < columnAttributes.length; i++) {
				Object value = DataObjectAttributeUtil.getValue(metaColumn, columnAttributes[i]);
				gridModel.setValue(row, i, value, false);
			}
		}
	}

	public void loadData(MetaDataObject metaDataObject, CacheTable cacheTable, MetaTable metaTable) {
		this.metaDataObject = metaDataObject;
		this.metaTable = metaTable;
		this.cacheTable = cacheTable;
		// The fields are set first because loadColumnList and the later row callbacks read them.
		dataTableInfoPane.loadData(metaDataObject, cacheTable, metaTable);
		loadColumnList(cacheTable, metaTable);
	}

	public void setPrimaryTable(String primaryTable) {
		dataTableInfoPane.setPrimaryTable(primaryTable);
	}

	/**
	 * 子界面显示
	 * @param secondaryType 二级分类
	 * @param refresh 为true时不处理默认系统列
	 *
	 */
	public void updateSecondaryType(String primaryTableKey ,int secondaryType, boolean refresh) {
		// With refresh true, only the detail pane's UI is updated. Otherwise default system
		// columns are applied to both the meta and cache tables, each told whether its key equals
		// primaryTableKey ignoring case, and the grid is rebuilt to show them. primaryTableKey
		// must be non-null in that case.
		columnInfoPane.updateUIBySecondaryType(secondaryType);
		if(!refresh) {
			DataObjectDesignerUtil.DealDefaultSystemColumn(metaTable, secondaryType, primaryTableKey.equalsIgnoreCase(metaTable.getKey()));
			DataObjectDesignerUtil.DealDefaultSystemColumn(cacheTable, secondaryType, primaryTableKey.equalsIgnoreCase(cacheTable.getKey()));
			
			loadColumnList(cacheTable, metaTable);
		}
	}

	public boolean isPrimaryTable() {
		return dataTableInfoPane.isPrimaryTable(); 
	}

	public void save() {
		this.setFocusTraversable(true);
		// Saves the table properties before the focused column's details.
		dataTableInfoPane.save();
		columnInfoPane.save();
	}

	final void doCmd(ICmd command) {
		DoCmd.doCmd(editor, aspect, command);
	}

	final void fireDataTypeChanged(MetaColumn column) {
		// For data type code 1002 the length is set to 255, and for 1005 the precision is set to
		// 16 and the scale to 2. Other codes leave the column unchanged.
		switch (column.getDataType()) {
		case 1002:
			column.setLength(255);
			break;
		case 1005:
			column.setPrecision(16);
			column.setScale(2);
			break;

		}
	}
	
	@Override
	public void updateUIByAttribute(String key, Object value) {
		EnGridModel gridModel = columnGrid.getModel();
		int row = columnGrid.getSelectionModel().getFocusRow();
		MetaColumn newMetaColumn = ((ColumnInfo) columnGrid.getSelectionModel().getSelectionRow().getUserData()).getMetaColumn();
		int colIndex = -1;
		switch(key) {
		case "ColumnKey": 			colIndex = 0; break;
		case "ColumnCaption": 		colIndex = 1; break;
		case "DataType": 			colIndex = 2; break;
		case "DBColumnName":		colIndex = 3; break;
		}
		
		switch(colIndex) {
		case 0: gridModel.setValue(row, columnAttributes[colIndex], newMetaColumn.getKey(), false); break;
		case 1: gridModel.setValue(row, columnAttributes[colIndex], newMetaColumn.getCaption(), false); break;
		case 2: gridModel.setValue(row, columnAttributes[colIndex], newMetaColumn.getDataType(), false); break;
		case 3: gridModel.setValue(row, columnAttributes[colIndex], newMetaColumn.getDBColumnName(), false); break;
		}
	}

	public void setChildEditable(boolean isEditable) {
		// Propagates to all three parts: table properties, grid and detail pane.
		dataTableInfoPane.setChildEditable(isEditable);
		columnGrid.setEditable(isEditable);
		columnInfoPane.setChildEditable(isEditable);
	}
	
	/**
	 * Compares, ignoring case, against each column's DB name in metaTable order, skipping position
	 * currIndex. Example: with DB names ID and Name, "id" with currIndex 0 gives false, but with
	 * currIndex 1 it gives true.
	 */
	public boolean isRepeatDBColumnName(String columnName,int currIndex){
		int i = 0;
		for(Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			if(columnName.equalsIgnoreCase(column.getDBColumnName()) && i != currIndex){
				return true;
			}
			i++;
		}
		return false;
	}
	
	/**
	 * Each column's effective name is its DB column name, or its key when that name is empty.
	 * Example: a column with key Code and an empty DB name makes "code" return true.
	 */
	public boolean isRepeatDBColumnNameAndKey(String columnKeyName){
		for(Iterator<MetaColumn> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			
			String columnKey = column.getDBColumnName();
			if(columnKey.isEmpty()){
				if(columnKeyName.equalsIgnoreCase(column.getKey())){
					return true;
				}
			}else{
				if(columnKeyName.equalsIgnoreCase(columnKey)){
					return true;
				}
			}
		}
		return false;
	}
	
}
