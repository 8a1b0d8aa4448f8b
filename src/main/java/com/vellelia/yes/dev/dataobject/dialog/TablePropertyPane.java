/*
 * Builds a form for one table's properties and copies values between the form and a MetaTable. The
 * constructor lays out ten labeled rows, fills the choice lists and sets defaults; the parent
 * choices include every table key of the data object. load then shows an existing table and
 * remembers the table and its original mode, and save writes the fields back onto a table. In
 * save, the source-type choice decides which of statement, formula or implementation receives the
 * shared source text area, and the other two are cleared.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.propitem.TableModeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.def.TableSourceType;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;

public class TablePropertyPane extends BorderPane {
	
	private TextField			keyText				= new TextField();									// 表键
	private TextField			captionText			= new TextField();									// 表显示名称
	private TextField			dbTableNameText 	= new TextField();									// 数据库表名
	private ComboBoxEx<String>	tableModeCmb		= new ComboBoxEx<String>();							// 表模式
	private ComboBoxEx<String>	parentKeyCmb		= new ComboBoxEx<String>();							// 父表键
	private ComboBoxEx<String>	tableIsPrimaryCmb	= new ComboBoxEx<String>();							// 是否为主表(用于详细界面)
	private ComboBoxEx<String>	tableSourceTypeCmb	= new ComboBoxEx<String>();							// 表来源类型
	private ComboBoxEx<String>	persistCmb			= new ComboBoxEx<String>();							// 是否持久化
	Label						sourceTypeLabel		= new Label();										// 表来源
	TextArea					sourceTypeTextArea	= new TextArea();									// 表来源
	private TextArea			filterArea			= new TextArea();									// 过滤条件文本框
	
	/**
	 * Table last passed to load; stays null until then.
	 */
	MetaTable					metaTable			= null;
	
	/**
	 * Mode the table had when loaded, kept so a caller can compare it with the edited mode through
	 * getOldTableMode; it is -1 before any load.
	 */
	private int 				oldTableMode		= -1;												// 表原始模式(用于对比)
	/**
	 * Parent-key choices, one item per table key with the key as both value and text; load removes
	 * the edited table's own key from this list.
	 */
	private ObservableList<BaseComboItem<String>>  tableKeyList = FXCollections.observableArrayList();	// 表键列表
	
	public TablePropertyPane(MetaDataObject dataObject) {
        EnGridPane gridBoder = new EnGridPane();
        // 表格块
        gridBoder.setPadding(new Insets(10, 10, 10, 10));
        // Two columns, with labels in the first and editors in the second; each addRow below comes
        // before the addNode calls that place nodes at the matching row index, from 0 to 9.
        gridBoder.addColumn(new DefSize(0, 100));
        gridBoder.addColumn(new DefSize(0, 440));
        gridBoder.setHgap(5);
        gridBoder.setVgap(5);
        // 表键
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableKey")), 0, 0, 1, 1);
        gridBoder.addNode(keyText, 1, 0, 1, 1);
        // 表显示名称
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableCaption")), 0, 1, 1, 1);
        gridBoder.addNode(captionText, 1, 1, 1, 1);
        // 数据库表名
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "DBTableName")), 0, 2, 1, 1);
        gridBoder.addNode(dbTableNameText, 1, 2, 1, 1);
        // 表模式
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableMode")), 0, 3, 1, 1);
        gridBoder.addNode(tableModeCmb, 1, 3, 1, 1);
        tableModeCmb.setMaxWidth(Double.MAX_VALUE);
        TableModeItem tableMode = new TableModeItem();
        tableModeCmb.setItems(FXCollections.observableArrayList(tableMode.getItemList(null, null)));
		// 父表键
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableParentKey")), 0, 4, 1, 1);
        gridBoder.addNode(parentKeyCmb, 1, 4, 1, 1);
        parentKeyCmb.setMaxWidth(Double.MAX_VALUE);
        // Fills the shared key list before it becomes the parent combo's items; at this point it
        // still holds the key of the table that load will show.
        this.getTableKeyList(dataObject);
        parentKeyCmb.setItems(tableKeyList);
        // 是否为主表
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "IsPrimary")), 0, 5, 1, 1);
        gridBoder.addNode(tableIsPrimaryCmb, 1, 5, 1, 1);
        tableIsPrimaryCmb.setMaxWidth(Double.MAX_VALUE);
        TrueFalseItem tableIsPrimary = new TrueFalseItem();
        tableIsPrimaryCmb.setItems(FXCollections.observableArrayList(tableIsPrimary.getItemList(null, null)));
        // 是否持久化
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TablePersist")), 0, 6, 1, 1);
        gridBoder.addNode(persistCmb, 1, 6, 1, 1);
        persistCmb.setMaxWidth(Double.MAX_VALUE);
        TrueFalseItem persist = new TrueFalseItem();
        persistCmb.setItems(FXCollections.observableArrayList(persist.getItemList(null, null)));
        // 表来源类型
        gridBoder.addRow(new DefSize(0, 25));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableSourceType")), 0, 7, 1, 1);
        gridBoder.addNode(tableSourceTypeCmb, 1, 7, 1, 1);
        tableSourceTypeCmb.setMaxWidth(Double.MAX_VALUE);
        tableSourceTypeCmb.setItems(FXCollections.observableArrayList(
        		new BaseComboItem<String>("DataObject", StringTable.getString("DataObject", "TableSourceTypeTable")),
        		new BaseComboItem<String>("Query", StringTable.getString("DataObject", "TableSourceTypeQuery")),
        		new BaseComboItem<String>("Custom", StringTable.getString("DataObject", "TableSourceTypeCustom")),
        		new BaseComboItem<String>("Interface", StringTable.getString("DataObject", "TableSourceTypeInterface"))));
        // Changes of the selected source-type index go to a listener that receives this pane and
        // the grid.
        tableSourceTypeCmb.getSelectionModel().selectedIndexProperty().addListener(new SourceTypeChangeListener(this, gridBoder));
        // 表来源
        gridBoder.addRow(new DefSize(0, 100));
        gridBoder.addNode(this.sourceTypeLabel, 0, 8, 1, 1);
        gridBoder.addNode(this.sourceTypeTextArea, 1, 8, 1, 1);
        // 表过滤器
        gridBoder.addRow(new DefSize(0, 100));
        gridBoder.addNode(new Label(StringTable.getString("DataObject", "TableFilter")), 0, 9, 1, 1);
        gridBoder.addNode(filterArea, 1, 9, 1, 1);
        
        // 设置默认值
        tableModeCmb.setShowValue("Head");
        tableSourceTypeCmb.setShowValue("DataObject");
        persistCmb.setShowValue(Boolean.toString(true));
            
        setCenter(gridBoder);
	}
	
	/**
	 * 获取表键列表（绑定父表键值）
	 * @param dataObject
	 */
	private void getTableKeyList(MetaDataObject dataObject) {
		// A data object without a table collection leaves the parent list empty.
		if(dataObject.getTableCollection() != null) {
			for(MetaTable metaTable : dataObject.getTableCollection()) {
				tableKeyList.add(new BaseComboItem<String>(metaTable.getKey(), metaTable.getKey()));
			}
		}
	}
	
	/**
	 * 加载表元数据
	 * @param table
	 * @param isPrimary
	 */
	public void load(MetaTable table, boolean isPrimary) {
		this.metaTable = table;
		// Captured before any edit, so it holds the stored mode rather than the form's.
		this.oldTableMode = table.getTableMode();
        // 表键
        keyText.setText(table.getKey());
        // 表显示名称
        captionText.setText(table.getCaption());
        // 表模式
        tableModeCmb.setShowValue(TableMode.toString(table.getTableMode()));
        // 父表键
        for(BaseComboItem<String> baseItem : tableKeyList) {
            // Removing the table's own key keeps it from being chosen as its own parent. The break
            // ends the for-each right after the removal, because going on with a list iterator
            // after the list was modified throws ConcurrentModificationException. The removal is
            // made on the shared list, so keys removed by earlier loads stay out.
            if(baseItem.getValue().equals(table.getKey())) {
            	tableKeyList.remove(baseItem);
            	break;
            }
        }
        parentKeyCmb.setItems(tableKeyList);
        parentKeyCmb.setShowValue(table.getParentKey());
        // 表来源类型
        tableSourceTypeCmb.setShowValue(TableSourceType.toString(table.getSourceType()));
        // 是否为主表
        tableIsPrimaryCmb.setShowValue(Boolean.toString(isPrimary));
        // 数据库表名
        dbTableNameText.setText(table.getDBTableName());
        // 是否持久化
        persistCmb.setShowValue(Boolean.toString(table.isPersist()));
        // 过滤条件
        MetaTableFilter filter = table.getFilter();
        // A table without a filter shows an empty filter box.
        filterArea.setText(filter != null? filter.getFilter() : "");
	}
	
	/**
	 * 保存表元数据
	 * @param table
	 */
	public void save(MetaTable table) {
		// 表键
		table.setKey(keyText.getText());
		// 表显示名称
		table.setCaption(captionText.getText());
		// 表模式
		table.setTableMode(TableMode.parse(tableModeCmb.getSelectedItem().getValue()));
		// 父表键
		table.setParentKey(parentKeyCmb.getSelectedItem() == null ? "" : parentKeyCmb.getSelectedItem().getValue());
		// 数据库表名
		table.setDBTableName(dbTableNameText.getText());
		// 是否持久化
		table.setPersist(Boolean.parseBoolean(persistCmb.getSelectedItem().getValue()));
		// 表来源类型
		table.setSourceType(TableSourceType.parse(tableSourceTypeCmb.getSelectedItem().getValue()));
		// The parsed source type picks where the source text goes: 0 clears statement, formula and
		// implementation; 1 puts the text in a statement; 2 puts it in the formula; 3 puts it in
		// the implementation. Each case blanks the other two so only one source remains, and any
		// other value leaves all three as they were.
		switch (table.getSourceType()) {
			case 0:
				table.setStatement(null);
				table.setFormula("");
				table.setImpl("");
				break;
			case 1: {
				MetaStatement statement = null;
				String statementStr = sourceTypeTextArea.getText();
				// Empty text drops the statement. Otherwise the existing statement object is
				// reused so only its content changes, and if the table has none a new one is
				// created and attached first.
				if(statementStr == null || statementStr.isEmpty()) {
					table.setStatement(null);
				} else {
					statement = table.getStatement();
					if(statement == null) {
						statement = new MetaStatement();
						table.setStatement(statement);
					}
					statement.setContent(statementStr);
				}
				table.setFormula("");
				table.setImpl("");
				break;
			}
			case 2:
				table.setStatement(null);
				table.setFormula(sourceTypeTextArea.getText());
				table.setImpl("");
				break;
			case 3:
				table.setStatement(null);
				table.setFormula("");
				table.setImpl(sourceTypeTextArea.getText());
				break;
			default:
				break;
		}
		// 表过滤器
		String filterText = filterArea.getText();
		// Same pattern for the filter: empty text removes it; otherwise the existing filter is
		// updated in place, or a new one is attached.
		if(filterText == null || filterText.isEmpty()) {
			table.setFilter(null);
		} else {
			MetaTableFilter filter = table.getFilter();
			if(filter == null) {
				filter = new MetaTableFilter();
				table.setFilter(filter);
			}
			filter.setFilter(filterText);
		}
	}
	
	/**
	 * 是否为主表(用于详细表单)
	 * @return
	 */
	public boolean isPrimary() {
		// With nothing selected the table counts as not primary; otherwise the selected item's
		// value is parsed, so only "true", ignoring case, gives true.
		if(tableIsPrimaryCmb.getSelectedItem() == null) {
			return false;
		} else {
			return Boolean.parseBoolean(tableIsPrimaryCmb.getSelectedItem().getValue());
		}
	}
	
	/**
	 * getter 方法
	 * @return
	 */
	public TextField getKeyText() {
		return keyText;
	}
	
	/**
	 * getter 方法
	 * @return
	 */
	public int getOldTableMode() {
		return oldTableMode;
	}
}
