/*
 * Builds a dialog for editing a MetaQueryDef, with a text area for the SQL statement and a grid of
 * one row per MetaParameter (source type, value, data type, description). loadData fills both from
 * a clone of the given definition and keeps each row's MetaParameter as that row's user data.
 * saveData builds a new MetaQueryDef from the SQL text and those user-data objects. Grid editing
 * is ended before saving and on close, and Esc is passed to the focused control instead of closing
 * the window.
 */
package com.vellelia.yes.dev.permissionfilter.tools;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import javafx.collections.FXCollections;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/** QueryDef配置窗体*/
public class PermissionQueryDefDialog extends BaseAbstractDialog {
	/**
	 * 窗体主体内容 
	 */
	private VBox content = null;
	/**
	 * SQL文本输入框
	 */
	private TextArea sqlContent = null;
	/**
	 * 参数列表表格
	 */
	EnGridEx parameterGrid = null;
	/**
	 * 参数列表表格模型
	 */
	EnGridModel parameterModel = null;

	public PermissionQueryDefDialog() {
		super();
		// 设置主窗口
		this.initDialog();
		// 设置内容
		content = new VBox();
		content.setSpacing(10);
		content.setPrefWidth(600);
		content.setPrefHeight(400);
		// layoutContent needs the content box created just above, which it fills with the label,
		// the SQL area and the parameter grid.
		layoutContent();
		getDialogPane().setContent(content);
		
		// 设置
		this.setResizable(true);
		// Any close request ends grid editing, so a cell editor does not stay open.
		this.setOnCloseRequest(new QueryDefDialogCloseHandler(this));
	}

	/** 布局页面 */
	private void layoutContent() {
		// The null check makes the layout run once; a second call adds nothing.
		if (parameterModel == null) {
			// 初始化表格模型
			parameterModel = new EnGridModel();
			// SQL语句
			String sqllabel = StringTable.getString("Form", "SQLQuery");
			Label label = new Label(sqllabel);
			sqlContent = new TextArea();
			sqlContent.setPrefHeight(100);
			// addColumn also creates parameterGrid, so it must run before the grid is added to the
			// content.
			this.addColumn();
			content.getChildren().addAll(label, sqlContent, parameterGrid);
		}
	}

	/** 往参数列表中添加列 */
	private void addColumn() {
		// 参数来源类型
		String sourceType = StringTable.getString("Form", "ParameterSourceType");
		// The ids sourceType, Value, DataType and Description are the names loadData writes cells
		// by, so renaming a column id breaks loading.
		EnGridColumn sourceTypeColumn = new EnGridColumn(parameterModel, "sourceType", sourceType);
		sourceTypeColumn.setWidth(100);
		// Item values 0 (constant) and 1 (formula) match the source type cases in loadData and
		// saveData.
		ComboBoxItemsProvider sourceTypeCBIP = new ComboBoxItemsProvider(
				FXCollections.observableArrayList(
						new ComboItem((Object)0, 
								StringTable.getString("Form", "ParameterSourceTypeConst")),
						new ComboItem((Object)1, 
								StringTable.getString("Form", "ParameterSourceTypeFormula"))));
		sourceTypeColumn
				.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(sourceTypeCBIP)));
		parameterModel.addColumn(-1, sourceTypeColumn);

		// 参数值
		String value = StringTable.getString("Form", "Value");
		EnGridColumn vColumn = new EnGridColumn(parameterModel, "Value", value);
		vColumn.setWidth(100);
		// Unlike the other columns, the value column gets a ValueCellFactoryProvider bound to this
		// dialog rather than one fixed cell factory.
		vColumn.setCellFactoryProvider(new ValueCellFactoryProvider(this));
		parameterModel.addColumn(-1, vColumn);

		// 类型
		String jdbcType = StringTable.getString("Form", "ParameterDataType");
		EnGridColumn jdbcTypeColumn = new EnGridColumn(parameterModel, "DataType", jdbcType);
		jdbcTypeColumn.setWidth(100);
		jdbcTypeColumn
				.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		parameterModel.addColumn(-1, jdbcTypeColumn);

		// 描述
		String pdescription = StringTable.getString("Form", "ParameterDescription");
		EnGridColumn pdColumn = new EnGridColumn(parameterModel, "Description", pdescription);
		pdColumn.setWidth(100);
		pdColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		parameterModel.addColumn(-1, pdColumn);

		// 设置表格
		parameterGrid = new EnGridEx(parameterModel);

		parameterGrid.setListener(new ParameterGridListener(this));
		parameterGrid.setPrefHeight(250);
	}

	/** 设置主窗口*/
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		String titleStr = StringTable.getString("General", "Set");
		this.setTitle(titleStr);
		// A filter on the window runs before the handlers of the controls inside it, for every key
		// event type.
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new DialogKeyEventFilter(this));
	}

	/** 按下Esc时交由焦点控件处理, 不关闭窗口 */
	protected boolean denyEscapeClose() {
		// Only a focus owner that implements IDevEscEventHandler is notified; for any other
		// control, Esc is simply swallowed.
		if (this.getDialogPane().getScene().getFocusOwner() instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) (this.getDialogPane().getScene().getFocusOwner())).fireEscPressed();
		}
		return true;
	}

	/** 清理内容 */
	public void clear() {
		sqlContent.setText("");
		parameterGrid.clearRow();
	}

	@Override
	public void loadData(Object data) {
		// 清理表格
		this.clear();

		MetaQueryDef metaQuery = (MetaQueryDef) data;
		if (metaQuery == null) {
			return;
		}

		// The parameters placed into row user data are taken from this clone rather than from the
		// passed definition.
		MetaQueryDef metaQueryDef = (MetaQueryDef) metaQuery.clone();

		MetaStatement metaStatement = metaQueryDef.getStatement();

		// 显示SQL语句
		sqlContent.setText(metaStatement == null ? "" : metaStatement.getContent());

		// 显示参数
		MetaParameterCollection pc = metaQueryDef.getParameterCollection();
		if (pc != null) {
			for (int i = 0; i < pc.size(); i++) {

				MetaParameter parameter = pc.get(i);
				int row = parameterModel.addRow(-1, null);
				// The source type picks the shown value: 0 shows getValue, 1 shows getFormula, and
				// any other type leaves the value cell null.
				int style = parameter.getSourceType();

				parameterModel.setValue(row, "sourceType", style, false);
				String value = null;
				switch (style) {
				case 0: // 常量
					value = parameter.getValue();
					break;
				case 1: // 公式
					value = parameter.getFormula();
					break;
				default:
					break;
				}
				parameterModel.setValue(row, "Value", value, false);
				parameterModel.setValue(row, "DataType", parameter.getDataType(), false);
				parameterModel.setValue(row, "Description", parameter.getDescription(), false);
				// saveData rebuilds the collection from these user-data objects, not from the cell
				// values.
				parameterModel.getRow(row).setUserData(parameter);
			}
		}

	}

	@Override
	public Object saveData() {
		// Ends any open cell edit before anything is read.
		parameterGrid.endEdit();
		String content = sqlContent.getText();
		// Null or empty SQL yields null, which toString shows as an empty string; in that case the
		// parameters are dropped as well.
		if (content == null || content.isEmpty()) {
			return null;
		}
		// A new definition is built on each save; if it lacks a statement or parameter collection,
		// one is created and attached.
		MetaQueryDef queryDef = new MetaQueryDef();

		MetaStatement metaStatement = queryDef.getStatement();
		if (metaStatement == null) {
			metaStatement = new MetaStatement();
			queryDef.setStatement(metaStatement);
		}

		metaStatement.setContent(content);

		MetaParameterCollection pc = queryDef.getParameterCollection();
		if (pc == null) {
			pc = new MetaParameterCollection();
			queryDef.setParameterCollection(pc);
		}
		pc.clear();

		for (int i = 0; i < parameterModel.getRowCount(); i++) {
			// Each row must carry a MetaParameter in its user data; the cell values are not read
			// here.
			MetaParameter p = (MetaParameter) parameterModel.getRow(i).getUserData();
			// 在此再次清除数据
			switch (p.getSourceType()) {
			case 0: // 常量
				p.setFormula("");
				p.setFieldKey("");
				break;
			case 1: // 公式
				p.setFieldKey("");
				p.setValue("");
				break;
			default:
				break;
			}
			// The row's own MetaParameter object is added, not a new one.
			pc.add(p);
		}

		return queryDef;
	}

	@Override
	public String toString(Object obj) {
		if (obj == null) {
			return "";
		}
		// Any non-null value shows the same localized caption, with no details of the query.
		return StringTable.getString("General", "QueryDefSeted");
	}
}
