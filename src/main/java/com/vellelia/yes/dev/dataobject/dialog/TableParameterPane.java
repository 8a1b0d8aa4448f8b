/*
 * Edits a table's parameter list as rows of a list view and converts between those rows and the
 * metadata objects. The constructor builds the column model once; load clears it and writes one
 * row per parameter, and save reads every row back into a fresh collection placed on the table.
 * Both methods rely on one fixed column order at indexes 0 to 8: sequence, target table, target
 * column, source type, formula, field key, value, description and data type.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.dev.fxext.listview.ComboBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.collections.FXCollections;
import javafx.scene.layout.BorderPane;

public class TableParameterPane extends BorderPane {
	
	/**
	 * Column model shared by the list view, load and save; addColumn creates it, and must run
	 * before the view is built around it.
	 */
	private ListModel listModel = null;
	
	public TableParameterPane() {
		// 初始化dialog
		initDialog();
	} 
	
	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		// 表格列
		this.addColumn();
		// 表格
		this.setCenter(new ListViewEx(listModel));
	}
	
	/**
	 * 添加表格列
	 */
	private void addColumn() {
		listModel = new ListModel();
		// Index 0 is the sequence column, so the data columns below take indexes 1 to 8 in the
		// order they are appended, matching the indexes used by load and save.
		listModel.appendSequenceColumn();
		// -----目标表
		final TextFieldListColumn targetTable = new TextFieldListColumn("targetTable", 215);
		targetTable.setText(StringTable.getString("Form", "ParameterTargetTable"));
        listModel.appendColumn(targetTable);
        // -----目标列
		final TextFieldListColumn targetColumn = new TextFieldListColumn("targetColumn", 215);
		targetColumn.setText(StringTable.getString("Form", "ParameterTargetColumn"));
        listModel.appendColumn(targetColumn);
        // -----来源类型
		final ComboBoxListColumn sourceType = new ComboBoxListColumn("sourceType", 204);
		sourceType.setText(StringTable.getString("Form", "ParameterSourceType"));
		// Source type is stored as the integer code of the chosen item: 0, 1 or 2 for the
		// constant, formula and field labels.
		sourceType.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Form", "ParameterSourceTypeConst")),
				new ComboItem(1, StringTable.getString("Form", "ParameterSourceTypeFormula")),
				new ComboItem(2, StringTable.getString("Form", "ParameterSourceTypeField"))));
        listModel.appendColumn(sourceType);
        // -----表达式
		final TextFieldListColumn formula = new TextFieldListColumn("formula", 215);
		formula.setText(StringTable.getString("Form", "ParameterFormula"));
        listModel.appendColumn(formula);
        // -----字段
		final TextFieldListColumn fieldKey = new TextFieldListColumn("fieldKey", 215);
		fieldKey.setText(StringTable.getString("Form", "ParameterFieldKey"));
        listModel.appendColumn(fieldKey);
        // -----值
		final TextFieldListColumn value = new TextFieldListColumn("value", 215);
		value.setText(StringTable.getString("Form", "ParameterValue"));
        listModel.appendColumn(value);
        // -----描述
		final TextFieldListColumn description = new TextFieldListColumn("description", 215);
		description.setText(StringTable.getString("Form", "ParameterDescription"));
        listModel.appendColumn(description);
        // -----数据类型
		final ComboBoxListColumn dataType = new ComboBoxListColumn("dataType", 204);
		dataType.setText(StringTable.getString("Form", "ParameterDataType"));
		// Data type likewise stores a numeric code per item; save parses whatever this cell holds
		// with Integer.parseInt.
		dataType.setItems(FXCollections.observableArrayList(
				new ComboItem(1010, StringTable.getString("DataType", "Long")),
				new ComboItem(1001, StringTable.getString("DataType", "Int")),
				new ComboItem(1002, StringTable.getString("DataType", "String")),
				new ComboItem(1003, StringTable.getString("DataType", "Date")),
				new ComboItem(1004, StringTable.getString("DataType", "DateTime")),
				new ComboItem(1005, StringTable.getString("DataType", "Numeric")),
				new ComboItem(1006, StringTable.getString("DataType", "Double")),
				new ComboItem(1007, StringTable.getString("DataType", "Float")),
				new ComboItem(1008, StringTable.getString("DataType", "Binary")),
				new ComboItem(1009, StringTable.getString("DataType", "Boolean")),
				new ComboItem(1011, StringTable.getString("DataType", "Text"))
				));
        listModel.appendColumn(dataType);
	}
	
	/**
	 * 加载数据
	 * @param parameterCollection
	 */
	public void load(MetaParameterCollection parameterCollection) {
		// 清空数据
		listModel.clearRows();
		// 是否为空
		if(parameterCollection == null) {
			// A null collection leaves the list empty, because the rows were already cleared
			// above.
			return;
		}
		// 数据集不为空，填加到列表中
		int defaultSequence = 0;
		MetaParameter parameter = null;
		for(int i = 0; i < parameterCollection.size(); i++) {
			parameter = parameterCollection.get(i);
			// The value returned by insertRow is taken as the new row's index and used for every
			// setValue in this pass.
			defaultSequence = listModel.insertRow(-1, true);
			// The sequence cell shows the one-based position, so row index 0 displays "1".
			listModel.setValue(defaultSequence, 0, defaultSequence + 1 + "");
			listModel.setValue(defaultSequence, 1, parameter.getTargetTable());
			listModel.setValue(defaultSequence, 2, parameter.getTargetColumn());
			listModel.setValue(defaultSequence, 3, parameter.getSourceType());
			listModel.setValue(defaultSequence, 4, parameter.getFormula());
			listModel.setValue(defaultSequence, 5, parameter.getFieldKey());
			listModel.setValue(defaultSequence, 6, parameter.getValue());
			listModel.setValue(defaultSequence, 7, parameter.getDescription());
			listModel.setValue(defaultSequence, 8, parameter.getDataType());
		}
	}
	
	/**
	 * 保存数据
	 * @param table
	 */
	public void save(MetaTable table) {
		MetaParameterCollection  parameterCollection = new MetaParameterCollection();
		MetaParameter parameter = null;
		// 保存表格中的数据到集合中
		for(int i=0;i<listModel.getRows().size();i++){
			// Each row becomes a new parameter. Empty text cells become "", a missing source type
			// becomes 1 and a missing data type becomes -1. A cell whose text is not an integer
			// makes Integer.parseInt throw NumberFormatException, which stops the save before the
			// table is changed.
			parameter = new MetaParameter();
			// 目标列
			parameter.setTargetColumn(listModel.getValue(i, 2) == null ? "" : listModel.getValue(i, 2).toString());
			// 目标表
			parameter.setTargetTable(listModel.getValue(i, 1) == null ? "" : listModel.getValue(i, 1).toString());
			// 来源类型
			parameter.setSourceType(Integer.parseInt(listModel.getValue(i, 3) == null ? "1" : listModel.getValue(i, 3).toString()));
			// 计算公式
			parameter.setFormula(listModel.getValue(i, 4) == null ? "" : listModel.getValue(i, 4).toString());
			// 字段
			parameter.setFieldKey(listModel.getValue(i, 5) == null ? "" : listModel.getValue(i, 5).toString());
			// 值
			parameter.setValue(listModel.getValue(i, 6) == null ? "" : listModel.getValue(i, 6).toString());
			// 描述
			parameter.setDescription(listModel.getValue(i, 7) == null ? "" : listModel.getValue(i, 7).toString());
			// 数据类型
			parameter.setDataType(Integer.parseInt(listModel.getValue(i, 8) == null ? "-1" : listModel.getValue(i, 8).toString()));
			
			parameterCollection.add(parameter);
		}
		// 如果参数个数为0,则参数集合设置为null
		if(parameterCollection.size() == 0) {
			// With no rows the table gets null rather than an empty collection, and that state
			// loads back as an empty list.
			table.setParameterCollection(null);
			return;
		}
		// 设置参数集合
		table.setParameterCollection(parameterCollection);
	}
}
