/*
 * Column property dialog for a report grid. It collects the keys of column-expand cells from one
 * section of the grid and builds a two-column form for column type, width, visibility, expand key
 * and lock. It then shows and reads back the values of the selected columns. The constructor fills
 * the expand-key list before building the controls, so setColumnInfo and the getters work only
 * after construction, once the control fields are no longer null. setColumnInfo writes into the
 * form only the properties the helper reports as shared, and each getter converts its control's
 * content back into the type the caller stores.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.tools.Utils;

/**
 * 列设置对话框
 */
public class ReportColumnDialog extends Dialog<ButtonType> {
	private Label labelColumnType = null;
	private ExComboBox cmbColumnType = null;

	private Label labelColumnWidth = null;
	private TextField txtColumnWidth = null;

	private Label labelColumnVisible = null;
	/**
	 * Visibility is free text and getColumnVisible passes it back unchanged.
	 */
	private TextField txtColumnVisible = null;

	private Label labelExpandKey = null;
	private ExComboBox cmbExpandKey = null;

	private Label labelLock = null;
	private ExComboBox cmbColumnLock = null;

	/**
	 * Keys of cells marked as column-expand, gathered by getItems and handed by reference to
	 * cmbExpandKey; it stays empty when no grid is given or no cell expands.
	 */
	private ObservableList<ComboItem> columnExpandKeyItems = FXCollections.observableArrayList();

	public ReportColumnDialog(Object owner, String title, DesignReportGrid reportGrid, int sectionType) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.setResizable(false);

		// getItems runs before initDialog, so the expand-key list already holds its entries when
		// the combo box is bound to it.
		this.getItems(reportGrid, sectionType);
		this.initDialog();
	}

	/**
	 * Scans every cell of the section chosen by sectionType, row by row and column by column. For
	 * each cell whose meta object says it expands by column, it adds one item that uses the cell
	 * key as both value and label. A null grid leaves the list empty.
	 */
	private void getItems(DesignReportGrid reportGrid, int sectionType) {
		if (reportGrid != null) {
			// 将扩展列单元格的Key加载到cmbExpandKey中
			DesignReportSection section = reportGrid.getSection(sectionType);
			section.getMetaObject();

			MetaReportGridCell metaGridCell;
			ComboItem comboItem;
			int rowCount = section.getRowCount();
			int columnCount = section.getColumnCount();
			for (int irow = 0; irow < rowCount; irow++) {
				DesignReportRow metaGridRow = section.getRow(irow);
				for (int icolumn = 0; icolumn < columnCount; icolumn++) {
					metaGridCell = metaGridRow.getCell(icolumn).getMetaObject();
					if (metaGridCell.isColumnExpand()) {
						comboItem = new ComboItem(metaGridCell.getKey(), metaGridCell.getKey());
						this.columnExpandKeyItems.add(comboItem);
					}
				}
			}
		}
	}

	private void initDialog() {
		DialogPane dialogPane = this.getDialogPane();
		dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		EnGridPane layout = new EnGridPane();

		// Labels take index 0 and editors index 1, matching the 150 and 250 wide columns; the
		// second index in each addNode call is the form row, and every form row added below is 30
		// high.
		layout.addColumn(new DefSize(0, 150));
		layout.addColumn(new DefSize(0, 250));

		layout.setHgap(5d);
		layout.setVgap(5d);

		layout.addRow(new DefSize(0, 30));

		this.labelColumnType = new Label(StringTable.getString("Report", "ColumnType"));
		layout.addNode(this.labelColumnType, 0, 0, 1, 1);

		this.cmbColumnType = new ExComboBox();
		// Item values 0 to 3 are the type codes stored on the column, and getColumnType parses
		// them back, so choosing the item built with 2 returns 2.
		ComboItem[] items = { new ComboItem(0, StringTable.getString("Report", "ColumnTypeFix")),
				new ComboItem(1, StringTable.getString("Report", "ColumnTypeExpand")),
				new ComboItem(2, StringTable.getString("Report", "ColumnTypeGroup")),
				new ComboItem(3, StringTable.getString("Report", "ColumnTypeTotal"))
		};
		this.cmbColumnType.setItems(FXCollections.observableArrayList(items));
		layout.addNode(this.cmbColumnType, 1, 0, 1, 1);

		layout.addRow(new DefSize(0, 30));

		this.labelColumnWidth = new Label(StringTable.getString("Report", "ColumnWidth"));
		layout.addNode(this.labelColumnWidth, 0, 1, 1, 1);

		this.txtColumnWidth = new TextField();
		layout.addNode(this.txtColumnWidth, 1, 1, 1, 1);

		layout.addRow(new DefSize(0, 30));

		this.labelColumnVisible = new Label(StringTable.getString("Report", "ColumnVisible"));
		layout.addNode(this.labelColumnVisible, 0, 2, 1, 1);

		this.txtColumnVisible = new TextField();
		layout.addNode(this.txtColumnVisible, 1, 2, 1, 1);

		layout.addRow(new DefSize(0, 30));

		this.labelExpandKey = new Label(StringTable.getString("Report", "ColumnExpandKey"));
		layout.addNode(this.labelExpandKey, 0, 3, 1, 1);

		this.cmbExpandKey = new ExComboBox();
		this.cmbExpandKey.setItems(this.columnExpandKeyItems);
		layout.addNode(this.cmbExpandKey, 1, 3, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelLock = new Label(StringTable.getString("Report", "ColumnLock"));
		layout.addNode(this.labelLock, 0, 4, 1, 1);

		this.cmbColumnLock = new ExComboBox();
		// The lock choice is held as the strings "true" and "false", so setColumnInfo can select
		// it with Boolean.toString and getColumnLock can parse it back.
		ComboItem[] items2 = { new ComboItem("true", StringTable.getString("General", "True")),
				new ComboItem("false", StringTable.getString("General", "False"))
		};
		this.cmbColumnLock.setItems(FXCollections.observableArrayList(items2));
		layout.addNode(this.cmbColumnLock, 1, 4, 1, 1);

		dialogPane.setContent(layout);
	}

	/**
	 * 初始化属性界面参数
	 */
	public void setColumnInfo(ArrayList<DesignReportColumn> metaGridColumns) {
		Integer sameColumnWidth = null, sameColumnType = null;
		String sameColumnVisible = null, sameExpandKey = null;
		Boolean sameColumnLock = null;
		ArrayList<Integer> widthList = null;
		ArrayList<Integer> typeList = null;
		ArrayList<String> visibleList = null;
		ArrayList<String> expandKeyList = null;
		ArrayList<Boolean> lockList = null;

		// Copies each property of every selected column into its own list at the same index, so
		// all five lists line up with metaGridColumns.
		int size = metaGridColumns.size();
		widthList = new ArrayList<Integer>();
		typeList = new ArrayList<Integer>();
		visibleList = new ArrayList<String>();
		expandKeyList = new ArrayList<String>();
		lockList = new ArrayList<Boolean>();
		for (int index = 0; index < size; index++) {
			DesignReportColumn metaGridColumn = metaGridColumns.get(index);
			MetaReportGridColumn gridColumn = metaGridColumn.getMetaObject();
			widthList.add(index, gridColumn.getWidth());
			typeList.add(index, gridColumn.getType());
			visibleList.add(index, gridColumn.getVisible());
			expandKeyList.add(index, gridColumn.getExpandKey());
			lockList.add(index, gridColumn.isLock());
		}

		// Each list is reduced by the helper to one value. A non-null result is written into its
		// control, and a null result leaves that control as initDialog built it.
		sameColumnWidth = PropertyValueUtil.getSameInt(widthList);
		sameColumnType = PropertyValueUtil.getSameInt(typeList);
		sameColumnVisible = PropertyValueUtil.getSameString(visibleList);
		sameExpandKey = PropertyValueUtil.getSameString(expandKeyList);
		sameColumnLock = PropertyValueUtil.getSameBoolean(lockList);

		if (sameColumnWidth != null) {
			this.txtColumnWidth.setText(sameColumnWidth.toString());
		}

		if (sameColumnType != null) {
			this.cmbColumnType.setValueEx(sameColumnType);
		}

		if (sameColumnVisible != null) {
			this.txtColumnVisible.setText(sameColumnVisible);
		}

		if (sameExpandKey != null) {
			this.cmbExpandKey.setValueEx(sameExpandKey);
		}

		if (sameColumnLock != null) {
			// The boolean is turned into "true" or "false" to match the item values of
			// cmbColumnLock.
			this.cmbColumnLock.setValueEx(Boolean.toString(sameColumnLock));
		}
	}

	public Integer getColumnWidth() {
		Integer columnWidth = null;
		String strWidth = this.txtColumnWidth.getText();
		// An empty or null field returns null. Text that is not a plain integer, such as "12px",
		// makes Integer.parseInt throw NumberFormatException.
		if (strWidth != null && !strWidth.isEmpty()) {
			columnWidth = Integer.parseInt(strWidth);
		}

		return columnWidth;
	}

	public Integer getColumnType() {
		Integer columnType = 0;
		Object objType = cmbColumnType.getValueEx();
		if (objType == null) { // 如果为null表示没有指定类型，默认为0
			return columnType;
		}
		// Parses the string form of the selected value, so the result depends on the item values
		// being integers as built in initDialog.
		columnType = Integer.parseInt(objType.toString());
		return columnType;
	}

	public String getColumnVisible() {
		return this.txtColumnVisible.getText();
	}

	public String getColumnExpandKey() {
		Object objKey = this.cmbExpandKey.getValueEx();
		// With nothing selected, the expand key comes back as an empty string, not null.
		if (objKey == null) {
			return "";
		}
		String columnType = objKey.toString();

		return columnType;
	}

	public Boolean getColumnLock() {
		Object objColumnLock = this.cmbColumnLock.getValueEx();
		if (objColumnLock == null) {
			return false;
		}

		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other value
		// gives false, as does no selection above.
		Boolean bLock = Boolean.parseBoolean(objColumnLock.toString());

		return bLock;
	}
}
