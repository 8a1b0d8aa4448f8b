/*
 * Grid editor for one Excel template sheet, tied to the form set by setFormKey. Row context menus
 * set a row's type and, for detail rows, its detail table. Cell context menus forward action ids
 * to the grid's action listener. showAssistWindow fills a popup with a searchable field list for
 * the current row. Picking a field calls output, which hides the popup, writes the field into the
 * selected cell, fills a blank caption cell next to it and copies the bound form control's
 * properties onto it.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.provider.MetaInfoUtil;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yes.design.template.excel.util.MapPropertiesUtil;
import com.vellelia.yes.dev.editor.expeditor.IOutputListener;
import com.vellelia.yes.dev.diagram.business.SearchGridPane;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.editor.grid.KeyAndCaptionGridModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateRowType;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.stage.Popup;

/**
 * excel 表格的封装类
 *
 */
public class ExcelGrid extends BaseGrid implements IOutputListener {
	/**
	 * Key of the form whose tables and fields feed the assist list and the detail-table menu, so
	 * it must be set before either is used.
	 */
	private String formKey = null;
	/**
	 * One popup is reused by every assist request: update empties and refills its content, and
	 * auto-hide closes it when focus leaves it.
	 */
	private Popup cellAssistPopupChoice = null;// 智能提示的窗口
	private ISelectionListener selectionListener = null;

	public ExcelGrid(ExcelSheetModel model) {
		super(model);
		cellAssistPopupChoice = new Popup();// 创建选择框
		cellAssistPopupChoice.setAutoHide(true);// 设置自动隐藏
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * Builds the field list for the top selected row. A row with no table key lists detail-table
	 * fields when its type is 2, and head-table fields otherwise. A row with a table key lists
	 * that table's related fields. This grid is the list's output listener, so a pick comes back
	 * through output.
	 */
	private void update() {
		cellAssistPopupChoice.getContent().clear();
		IKeyAndCaptionInfo tableListInfo = ExpEditorUtil.getKeyAndCaptionInfos(formKey, true);// 获取表单上的表格
		int rowIndex = getSelectionModel().getTop();
		AbstractGridRowModel<?> row = getModel().getRowAt(rowIndex);
		String tableKey = row.getTableKey();
		IKeyAndCaptionInfo fieldList = null;
		if (StringUtil.isBlankOrNull(tableKey)) {
			if (row.getRowType() == 2) {// 行类型 2 为细表头 即细表的标题那一行
				fieldList = MetaInfoUtil.getDetailTableKeyAndCaptionInfo(formKey, tableListInfo);
			} else {
				fieldList = MetaInfoUtil.getHeadTableKeyAndCaptionInfo(formKey, tableListInfo);
			}
		} else {
			fieldList = tableListInfo.getRelationKeyAndCaptionInfo(tableKey);
		}
		KeyAndCaptionGridModel fieldGridModel = new KeyAndCaptionGridModel(fieldList);
		fieldGridModel.initData();
		SearchGridPane fieldGrid = new SearchGridPane(fieldGridModel, this);
		fieldGrid.setSearchPromptText(StringTable.getString("Grid", "Field"));
		fieldGrid.getGridView().setOutputListener(this);
		fieldGrid.setPrefSize(300d, 500d);

		cellAssistPopupChoice.getContent().add(fieldGrid);
		
	}
	
	public void setSelectionChangeListener(ISelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	/**
	 * Adds one radio item to items inside the shared toggle group; the toggle listener later
	 * splits the item id on '|' to get back the row type and table key.
	 */
	private void createRowTypeMenu(String caption, String id, boolean isSelected, ToggleGroup toggleGroup,
			List<MenuItem> items) {
		RadioMenuItem item = new RadioMenuItem(caption);
		item.setToggleGroup(toggleGroup);
		item.setId(id);
		item.setSelected(isSelected);
		items.add(item);
	}

	/**
	 * Each row type gets a radio item, checked when the row's type code matches: Fix 5, Head 1,
	 * Group 4, DetailHead 2. A Detail submenu has one item per detail table, checked for type 3
	 * when the table key equals that table ignoring case. The listener is added only after these
	 * checks are set, so the initial check leaves the row unchanged.
	 */
	@Override
	protected void initExtendRowOptMenu(ContextMenu menuContainer, AbstractGridRowModel<?> rowModel) {
		// 创建一个单选组
		ToggleGroup toggleGroup = new ToggleGroup();
		createRowTypeMenu(StringTable.getString("Grid", "RowTypeFix"), "Fix", 5 == rowModel.getRowType(), toggleGroup, menuContainer.getItems()); // 固定区
		createRowTypeMenu(StringTable.getString("Grid", "RowTypeHead"), "Head", 1 == rowModel.getRowType(), toggleGroup, menuContainer.getItems());
		createRowTypeMenu(StringTable.getString("Grid", "RowTypeGroup"), "Group", 4 == rowModel.getRowType(), toggleGroup, menuContainer.getItems());
		createRowTypeMenu(StringTable.getString("Grid", "RowTypeDetailHead"), "DetailHead", 2 == rowModel.getRowType(), toggleGroup, menuContainer.getItems());

		// 创建一个菜单
		Menu detaisItem = new Menu(StringTable.getString("Grid", "RowTypeDetail"));
		// 获取细表
		List<IDataKeyAndCaption> detailTables = MetaInfoUtil.getDetailTableList(formKey);
		for (IDataKeyAndCaption info : detailTables) {
			createRowTypeMenu(info.getKey(), ExcelUtil.joinString("Detail", info.getKey()), //
					3 == rowModel.getRowType() && info.getKey().equalsIgnoreCase(rowModel.getTableKey()) //
					, toggleGroup, detaisItem.getItems());
		}

		SeparatorMenuItem sep = new SeparatorMenuItem();
		menuContainer.getItems().addAll(detaisItem, sep);

		// 监听器 选中时事件触发
		toggleGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
			@Override
			public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle newValue) {
				// A null toggle, as when the group is cleared, changes nothing. Otherwise the
				// first part of the id is parsed as the row type and a second part, if any,
				// becomes the table key; both are applied to the focused row.
				if (newValue != null) {
					int rowIndex = getFocusRow();
					AbstractGridRowModel<?> curRowModel = getModel().getRowAt(rowIndex);
					RadioMenuItem curItem = (RadioMenuItem)newValue;
					String[] args = StringUtil.split(curItem.getId(), "|");
					curRowModel.setRowType(ExcelTemplateRowType.parse(args[0]));
					if (args.length > 1) {
						curRowModel.setTableKey(args[1]);
					}
				}
			}
		});
	}

	/**
	 * The list is rebuilt on every call, so it matches the row's current type and table; x and y
	 * are screen coordinates, as Popup.show expects.
	 */
	@Override
	public void showAssistWindow(int x, int y, int optType) {
		update();
		cellAssistPopupChoice.show(this.getScene().getWindow(), x, y);
	}

	/**
	 * Hiding is queued on the FX thread, so updateCell runs first, while the selection is still
	 * the one the pick was made for.
	 */
	public void output(String text, String caption, boolean isExp, boolean isWriting) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				cellAssistPopupChoice.hide();// 影藏智能下拉框
			}
		});
		updateCell(text, caption);
	}
	
	/**
	 * columnKey 有两种情况 一种是属性key 一种是 表格key|列key
	 */
	private void updateCell(String columnKey, String caption) {
		ExcelCellModel cellModel = (ExcelCellModel) this.getSelectionModel().getSelectedSingleCellModel();
		int rowIndex = cellModel.getRowIndex();
		int colIndex = cellModel.getColumnIndex();

		AbstractGridRowModel<?> row = getModel().getRowAt(rowIndex);
		if (row.getRowType() == 2) {
			cellModel.setText(caption);
			return;
		}

		String tableKey = row.getTableKey();
		AbstractGridCellModel<?> preCellModel = null;
		// Head area: a blank cell to the left takes the caption, giving a caption-then-field pair.
		// A key such as 'T|C' sets table key T, shows C through toColumnString and maps C's form
		// component. A key without '|' is written unchanged and nothing is mapped.
		if (StringUtil.isBlankOrNull(tableKey)) {
			preCellModel = (colIndex > 0 ? getModel().getCell(rowIndex, colIndex - 1) : null);
			if (preCellModel != null && StringUtil.isBlankOrNull(preCellModel.getText())) {
				preCellModel.setText(caption);
			}

			String[] v = StringUtil.split(columnKey, "|");
			if (v.length > 1) {
				cellModel.setTableKey(v[0].trim());
				cellModel.setText(ExcelUtil.toColumnString(v[1].trim()));

				updateCellInfo(v[1].trim(), v[0].trim(), false, cellModel);
			} else {
				cellModel.setText(columnKey);
			}
		} else {
			// Detail row: the blank cell directly above takes the caption only when its row is a
			// detail header (type 2), and the column is mapped as a grid cell of this row's table.
			preCellModel = (rowIndex > 0 ? getModel().getCell(rowIndex - 1, colIndex) : null);
			AbstractGridRowModel<?> preRow = (rowIndex > 0 ? getModel().getRowAt(rowIndex - 1) : null);
			if (preRow != null && preCellModel != null && 2 == preRow.getRowType() && StringUtil.isBlankOrNull(preCellModel.getText())) {
				preCellModel.setText(caption);
			}
			cellModel.setText(ExcelUtil.toColumnString(columnKey));

			updateCellInfo(columnKey, tableKey, true, cellModel);
		}
	}
	
	/**
	 * Looks up the control bound to tableKey and columnKey in the linked form: a grid cell for
	 * detail rows, a component otherwise. Its control type and properties are then copied onto the
	 * Excel cell along with the sheet's status collection. Nothing changes when no control has
	 * that binding.
	 */
	private void updateCellInfo(String columnKey, String tableKey, boolean isDetail, AbstractGridCellModel<?> cellModel) {
		ExcelSheetModel sheetModel = (ExcelSheetModel)getModel();
		MetaForm metaForm = sheetModel.getLinkedForm();
		AbstractMetaObject properties = null;
		int controlType = -1;
		if (isDetail) {
			MetaGridCell metaCell = metaForm.getCellByDataBinding(tableKey, columnKey);
			if (metaCell == null) {
				return;
			}
			controlType = metaCell.getCellType();
			properties = metaCell.getProperties();
		} else {
			MetaComponent metaComp = metaForm.getComponentByDataBinding(tableKey, columnKey);
			if (metaComp == null) {
				return;
			}
			controlType = metaComp.getControlType();
			properties = metaComp.getProperties();
		}
		MapPropertiesUtil.mapProperties(controlType, properties, (ExcelCellModel)cellModel, sheetModel.getStatusCollection());
	}

	/**
	 * Queues closing of the assist popup on the FX thread, whatever the key.
	 */
	public void fireUnsupportKeyPressed(KeyCode keyCode) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				cellAssistPopupChoice.hide();// 影藏智能下拉框
			}
		});
	}

	/**
	 * Adds four items, each sending its action id with null data to the grid's action listener.
	 */
	@Override
	protected void initExtendCellOptMenu(ContextMenu menuContext, AbstractGridCellModel<?> cellModel) {
		MenuItem cellPropItem = new MenuItem(StringTable.getString("Grid", "CellProperties"));
		cellPropItem.setOnAction(e->doAction("set-cell-prop", null));
		MenuItem columnExpandPropItem = new MenuItem(StringTable.getString("Grid", "ColumnExpand"));
		columnExpandPropItem.setOnAction(e->doAction("set-expand-column", null));
		MenuItem rowAndColumnSizePropItem = new MenuItem(StringTable.getString("Grid", "RowAndColumnSize"));
		rowAndColumnSizePropItem.setOnAction(e->doAction("set-row-column-size", null));
		MenuItem formPropItem = new MenuItem(StringTable.getString("Grid", "TemplateProperties"));
		formPropItem.setOnAction(e->doAction("set-excel-prop", null));
		
		menuContext.getItems().addAll(cellPropItem, columnExpandPropItem, rowAndColumnSizePropItem, formPropItem);
	}
	
	private void doAction(String actionID, Object data) {
		if (getActionListener() != null) {
			getActionListener().doAction(actionID, data);
		}
	}

	/**
	 * Passes selection changes on to the listener set by setSelectionChangeListener, if there is
	 * one.
	 */
	@Override
	public void fireSelectionChanged() {
		if (selectionListener != null) {
			selectionListener.fireSelectionChanged();
		}
	}
}
