/*
 * Shows the parameter collection of a MetaTable or MetaTableSource in an editable grid and writes
 * the edited rows back to it. loadData remembers the object and fills one grid row per
 * MetaParameter, keeping that parameter instance as the row's user data. save collects those
 * user-data objects in row order and sets them as the object's collection. Because of this,
 * loadData has to be called before save. New rows get a fresh parameter through addNewRow, and
 * edits are recorded through DoCmd with the plugin and aspect.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class TableParameterPane extends VBox {
	/**
	 * The grid listener and the Value cell factory both receive this pane, and they work with this
	 * grid.
	 */
	EnGridEx tableParaGrid = null;
	IPlugin editor = null;
	private IAspect aspect = null;
	/**
	 * Set by loadData; save uses it to decide where the rebuilt collection goes.
	 */
	private AbstractMetaObject metaObject = null;

	public TableParameterPane(IPlugin plugin, IAspect aspect) {
		this.editor = plugin;
		this.aspect = aspect;
		this.initialize();
	}

	private void initialize() {
		this.initParameterGrid();
		this.getChildren().add(tableParaGrid);

		VBox.setVgrow(tableParaGrid, Priority.ALWAYS);
	}

	/**
	 * Gives a newly added row its own MetaParameter with source type 1, which loadData shows as a
	 * formula. The row is then selected.
	 */
	final void addNewRow(int rowIndex) {
		EnGridModel gridModel = tableParaGrid.getModel();

		MetaParameter parameter = new MetaParameter();
		parameter.setSourceType(1);
		gridModel.getRow(rowIndex).setUserData(parameter);

		gridModel.setValue(rowIndex, "sourceType", 1, false);

		tableParaGrid.getSelectionModel().selectRow(rowIndex);

		// A command is recorded only when an editor plugin is present.
		if (this.editor != null) {
			doCmd(new EmptyCmd());
		}
	}

	private void initParameterGrid() {
		EnGridModel gridModel = new EnGridModel();
		addColumn(gridModel);

		tableParaGrid = new EnGridEx(gridModel);
		tableParaGrid.setListener(new TableParameterGridListener(this, gridModel));
	}

	private void addColumn(EnGridModel gridModel) {
		String columnTitle;

		// 目标表格
		columnTitle = StringTable.getString("Form", "ParameterTargetTable");
		EnGridColumn col_targetTable = new EnGridColumn(gridModel, "TargetTable", columnTitle);
		col_targetTable.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));

		// 目标列
		columnTitle = StringTable.getString("Form", "ParameterTargetColumn");
		EnGridColumn col_targetColumn = new EnGridColumn(gridModel, "targetColumn", columnTitle);
		col_targetColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));

		// 来自
		columnTitle = StringTable.getString("Form", "ParameterSourceType");
		EnGridColumn col_sourceType = new EnGridColumn(gridModel, "sourceType", columnTitle);
		col_sourceType.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldSourceTypeItems()))));
		gridModel.addColumn(-1, col_sourceType);

		// 值
		columnTitle = StringTable.getString("Form", "Value");
		EnGridColumn col_value = new EnGridColumn(gridModel, "Value", columnTitle);
		// The Value column gets a provider built with this pane and the model, where the other
		// columns use a fixed cell factory.
		col_value.setCellFactoryProvider(new ParameterCellFactoryProvider(this, gridModel));
		gridModel.addColumn(-1, col_value);

		// 数据类型
		columnTitle = StringTable.getString("Form", "ParameterDataType");
		EnGridColumn col_dataType = new EnGridColumn(gridModel, "DataType", columnTitle);
		col_dataType.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		gridModel.addColumn(-1, col_dataType);

		// 描述
		columnTitle = StringTable.getString("Form", "ParameterDescription");
		EnGridColumn col_desc = new EnGridColumn(gridModel, "Description", columnTitle);
		col_desc.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, col_desc);

	}

	/**
	 * For any other object type, the object is still stored but the grid keeps the rows it already
	 * has.
	 */
	public void loadData(AbstractMetaObject obj) {
		this.metaObject = obj;
		if (obj instanceof MetaTable) {
			loadData(((MetaTable) obj).getParameterCollection());
		} else if (obj instanceof MetaTableSource) {
			loadData(((MetaTableSource) obj).getParameterCollection());
		}
	}

	/**
	 * The rows are cleared first, so a null collection leaves an empty grid.
	 */
	private void loadData(MetaParameterCollection parameterCollection) {
		EnGridModel gridModel = tableParaGrid.getModel();
		tableParaGrid.clearRow();
		if (parameterCollection == null) {
			return;
		}

		for (int i = 0; i < parameterCollection.size(); ++i) {
			MetaParameter parameter = parameterCollection.get(i);
			int rowIndex = gridModel.addRow(-1, null);
			gridModel.getRow(rowIndex).setUserData(parameter);
			int sourceType = parameter.getSourceType();

			gridModel.setValue(rowIndex, "sourceType", sourceType, false);

			String valueStr = "";
			// Source type 0 shows the stored value and type 1 shows the formula; any other type
			// shows an empty string.
			switch (sourceType) {
			case 0:
				valueStr = parameter.getValue();
				break;
			case 1:
				valueStr = parameter.getFormula();
				break;
			}
			gridModel.setValue(rowIndex, "Value", valueStr, false);
			gridModel.setValue(rowIndex, "DataType", parameter.getDataType(), false);
			gridModel.setValue(rowIndex, "Description", parameter.getDescription(), false);
		}
	}

	public void save() {
		// endEdit is called before the rows are read, so a cell that is still being edited is
		// finished first.
		tableParaGrid.endEdit();
		EnGridModel gridModel = tableParaGrid.getModel();

		MetaParameterCollection parameterCollection = null;
		// A grid with no rows saves a null collection, not an empty one.
		if (gridModel.getRowCount() > 0) {
			parameterCollection = new MetaParameterCollection();
			for (int i = 0, count = gridModel.getRowCount(); i < count; ++i) {
				// The cast relies on each row's user data being a MetaParameter, as set by
				// loadData or addNewRow.
				parameterCollection.add((MetaParameter) gridModel.getRow(i).getUserData());
			}
		}

		// If metaObject is null or of another type, the collection is built but not stored
		// anywhere.
		if (metaObject instanceof MetaTable) {
			MetaTable table = (MetaTable) metaObject;
			table.setParameterCollection(parameterCollection);
		} else if (metaObject instanceof MetaTableSource) {
			((MetaTableSource) metaObject).setParameterCollection(parameterCollection);
		}
	}

	final void doCmd(ICmd cmd) {
		DoCmd.doCmd(this.editor, this.aspect, cmd);
	}

	public void setChildEditable(boolean isEditable) {
		tableParaGrid.setEditable(isEditable);
	}
}
