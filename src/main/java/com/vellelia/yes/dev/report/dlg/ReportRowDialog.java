/*
 * Row property dialog for a report grid. It lists the report's data-source tables and the group
 * cells of one grid section as combo choices. It then builds a nine-row form for height, row type,
 * back color, table key, line break, group key, group level, detail count per page and page break,
 * and shows and reads back the values of the selected rows. The constructor loads the choice lists
 * before building the controls, and setRowInfo and the getters depend on the controls that
 * initDialog creates. setRowInfo fills a control only when the helper yields a value for all
 * selected rows, and each getter turns its control's content back into the stored type, with its
 * own default when empty.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

/**
 * 行设置对话框
 */
public class ReportRowDialog extends Dialog<ButtonType> {
	private Label labelHeight = null;
	private TextField txtHeight = null;

	private Label labelType = null;
	private ExComboBox cmbType = null;

	private Label labelBackColor = null;
	private ColorPicker cpBackColor = null;

	private Label labelTableKey = null;
	private ExComboBox cmbTableKey = null;

	private Label labelLineBreak = null;
	private ExComboBox cmbLineBreak = null;

	private Label labelPageBreak = null;
	private ExComboBox cmbPageBreak = null;

	private Label labelGroupKey = null;
	private ExComboBox cmbGroupKey = null;

	/**
	 * Group level is entered as free text and parsed by getRowGroupLevel.
	 */
	private Label labelGroupLevel = null;
	private TextField txtGroupLevel = null;

	private Label labelDtlCountEveryPage = null;
	private NumberEditor txtDtlCountEveryPage = null;

	/**
	 * Data-source tables as items whose value is the table key and whose label is the key, a space
	 * and the caption; for example, key "T1" with caption "Orders" gives the label "T1 Orders".
	 */
	private ObservableList<ComboItem> tableKeyItems = FXCollections.observableArrayList();
	/**
	 * Keys of cells with a non-zero group type, plus a leading blank item when any exist.
	 */
	private ObservableList<ComboItem> rowGroupKeyItems = FXCollections.observableArrayList();

	public ReportRowDialog(Object owner, String title, MetaReport metaReport, DesignReportGrid reportGrid, int sectionType) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.setResizable(false);

		// Both choice lists are filled here before initDialog hands them to their combo boxes.
		this.getItems(metaReport, reportGrid, sectionType);
		this.initDialog();
	}

	private void getItems(MetaReport metaReport, DesignReportGrid reportGrid, int sectionType) {
		reportGrid.getMetaObject();
		// 加载数据源中的表Key
		if (metaReport.getDataSource() != null) {
			ComboItem comboItem;

			for (MetaReportDataTable metaDataTable : metaReport.getDataSource()) {
				comboItem = new ComboItem(metaDataTable.getKey(), metaDataTable.getKey()+" "+metaDataTable.getCaption());
				this.tableKeyItems.add(comboItem);
			}
		}

		// 获取所有分组单元格Key
		if (reportGrid != null) {
			DesignReportSection section = reportGrid.getSection(sectionType);

			MetaReportGridCell metaGridCell;
			ComboItem comboItem;
			int rowCount = section.getRowCount();
			int columnCount = section.getColumnCount();
			for (int irow = 0; irow < rowCount; irow++) {
				DesignReportRow metaGridRow1 = section.getRow(irow);
				for (int icolumn = 0; icolumn < columnCount; icolumn++) {
					metaGridCell = metaGridRow1.getCell(icolumn).getMetaObject();
					if (metaGridCell.getGroupType() != 0) {
						comboItem = new ComboItem(metaGridCell.getKey(), metaGridCell.getKey());
						this.rowGroupKeyItems.add(comboItem);
					}
				}
			}
			// The blank item at index 0 is added only when some group key was found. It lets the
			// user pick an empty group key, which getRowGroupKey then returns as "".
			if (this.rowGroupKeyItems.size() > 0) {
				this.rowGroupKeyItems.add(0, new ComboItem("", ""));
			}
		}
	}

	private void initDialog() {
		DialogPane dialogPane = this.getDialogPane();
		dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		EnGridPane layout = new EnGridPane();

		// Labels take index 0 and editors index 1, matching the 150 and 250 wide columns; the
		// second index in each addNode call is the form row, and every form row is 30 high.
		layout.addColumn(new DefSize(0, 150));
		layout.addColumn(new DefSize(0, 250));

		layout.setHgap(5d);
		layout.setVgap(5d);

		layout.addRow(new DefSize(0, 30));
		this.labelHeight = new Label(StringTable.getString("Report", "RowHeight"));
		layout.addNode(this.labelHeight, 0, 0, 1, 1);

		this.txtHeight = new TextField();
		layout.addNode(this.txtHeight, 1, 0, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelType = new Label(StringTable.getString("Report", "RowType"));
		layout.addNode(this.labelType, 0, 1, 1, 1);

		this.cmbType = new ExComboBox();
		// Row type codes 4 to 12 are the values stored on the row. getRowType parses the chosen
		// one back and returns -1 when none is chosen.
		ComboItem[] items = { new ComboItem(4, StringTable.getString("Report", "RowTypeTableTitleHead")),
				new ComboItem(5, StringTable.getString("Report", "RowTypeDetailHead")),
				new ComboItem(6, StringTable.getString("Report", "RowTypeTableParagraph")),
				new ComboItem(7, StringTable.getString("Report", "RowTypeLinkPrev")),
				new ComboItem(8, StringTable.getString("Report", "RowTypeDetail")),
				new ComboItem(9, StringTable.getString("Report", "RowTypeGroup")),
				new ComboItem(10, StringTable.getString("Report", "RowTypeLinkNext")),
				new ComboItem(11, StringTable.getString("Report", "RowTypeDetailTail")),
				new ComboItem(12, StringTable.getString("Report", "RowTypeTableTitleTail"))
		};
		this.cmbType.setItems(FXCollections.observableArrayList(items));
		layout.addNode(this.cmbType, 1, 1, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelBackColor = new Label(StringTable.getString("Common", "BackColor"));
		layout.addNode(this.labelBackColor, 0, 2, 1, 1);

		this.cpBackColor = new ColorPicker();
		layout.addNode(this.cpBackColor, 1, 2, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelTableKey = new Label(StringTable.getString("Report", "TableKey"));
		layout.addNode(this.labelTableKey, 0, 3, 1, 1);

		this.cmbTableKey = new ExComboBox();
		this.cmbTableKey.setItems(this.tableKeyItems);
		this.cmbTableKey.setEditable(true);
		layout.addNode(this.cmbTableKey, 1, 3, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelLineBreak = new Label(StringTable.getString("Report", "LineBreak"));
		layout.addNode(this.labelLineBreak, 0, 4, 1, 1);

		this.cmbLineBreak = new ExComboBox();
		// As with page break, line-break choices are the strings "true" and "false"; they are
		// selected through Boolean.toString and read back with Boolean.parseBoolean.
		ComboItem[] items2 = { new ComboItem("true", StringTable.getString("General", "True")),
				new ComboItem("false", StringTable.getString("General", "False"))
		};
		this.cmbLineBreak.setItems(FXCollections.observableArrayList(items2));
		layout.addNode(this.cmbLineBreak, 1, 4, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelGroupKey = new Label(StringTable.getString("Report", "RowGroupKey"));
		layout.addNode(this.labelGroupKey, 0, 5, 1, 1);

		this.cmbGroupKey = new ExComboBox();
		this.cmbGroupKey.setItems(this.rowGroupKeyItems);
		layout.addNode(this.cmbGroupKey, 1, 5, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelGroupLevel = new Label(StringTable.getString("Report", "GroupLevel"));
		layout.addNode(this.labelGroupLevel, 0, 6, 1, 1);

		this.txtGroupLevel = new TextField();
		layout.addNode(this.txtGroupLevel, 1, 6, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelDtlCountEveryPage = new Label(StringTable.getString("Report", "DtlCountEveryPage"));
		layout.addNode(this.labelDtlCountEveryPage, 0, 7, 1, 1);

		this.txtDtlCountEveryPage = new NumberEditor();
		layout.addNode(this.txtDtlCountEveryPage, 1, 7, 1, 1);

		layout.addRow(new DefSize(0, 30));
		this.labelPageBreak = new Label(StringTable.getString("Report", "PageBreak"));
		layout.addNode(this.labelPageBreak, 0, 8, 1, 1);

		this.cmbPageBreak = new ExComboBox();
		ComboItem[] items3 = { new ComboItem("true", StringTable.getString("General", "True")),
				new ComboItem("false", StringTable.getString("General", "False"))
		};
		this.cmbPageBreak.setItems(FXCollections.observableArrayList(items3));
		layout.addNode(this.cmbPageBreak, 1, 8, 1, 1);

		dialogPane.setContent(layout);
	}

	/**
	 * 初始化属性界面参数
	 */
	public void setRowInfo(ArrayList<DesignReportRow> metaGridRows) {
		Integer sameHeight = null, sameType = null, sameGroupLevel = null, sameDtlCountEveryPage = null;
		String sameBackColor = null, sameTableKey = null, sameGroupKey = null;
		Boolean sameLineBreak = null, samePageBreak = null;
		ArrayList<Integer> heightList = null;
		ArrayList<Integer> typeList = null;
		ArrayList<Integer> groupLevelList = null;
		ArrayList<String> backColorList = null;
		ArrayList<String> tableKeyList = null;
		ArrayList<String> groupKeyList = null;
		ArrayList<Boolean> lineBreakList = null;
		ArrayList<Boolean> pageBreakList = null;
		ArrayList<Integer> dtlCountList = null;

		int size = metaGridRows.size();
		heightList = new ArrayList<Integer>();
		typeList = new ArrayList<Integer>();
		groupLevelList = new ArrayList<Integer>();
		backColorList = new ArrayList<String>();
		tableKeyList = new ArrayList<String>();
		groupKeyList = new ArrayList<String>();
		lineBreakList = new ArrayList<Boolean>();
		pageBreakList = new ArrayList<Boolean>();
		dtlCountList = new ArrayList<Integer>();
		// Each selected row's properties go into parallel lists at the same index, one list per
		// property.
		for (int index = 0; index < size; index++) {
			DesignReportRow metaGridRow = metaGridRows.get(index);
			MetaReportGridRow gridRow = metaGridRow.getMetaObject();
			heightList.add(index, gridRow.getHeight());
			typeList.add(index, gridRow.getType());
			backColorList.add(index, gridRow.getBackColor());
			tableKeyList.add(index, gridRow.getTableKey());
			lineBreakList.add(index, gridRow.isLineBreak());
			pageBreakList.add(index, gridRow.isPageBreak());
			groupKeyList.add(index, gridRow.getGroupKey());
			groupLevelList.add(index, gridRow.getGroupLevel());
			dtlCountList.add(index, gridRow.getDtlCountEveryPage());
		}

		// Every list is reduced by the helper to one value. Non-null results are written to their
		// controls, and null results leave each control as initDialog built it.
		sameHeight = PropertyValueUtil.getSameInt(heightList);
		sameType = PropertyValueUtil.getSameInt(typeList);
		sameBackColor = PropertyValueUtil.getSameString(backColorList);
		sameTableKey = PropertyValueUtil.getSameString(tableKeyList);
		sameLineBreak = PropertyValueUtil.getSameBoolean(lineBreakList);
		samePageBreak = PropertyValueUtil.getSameBoolean(pageBreakList);
		sameGroupKey = PropertyValueUtil.getSameString(groupKeyList);
		sameGroupLevel = PropertyValueUtil.getSameInt(groupLevelList);
		sameDtlCountEveryPage = PropertyValueUtil.getSameInt(dtlCountList);

		if (sameHeight != null) {
			this.txtHeight.setText(sameHeight.toString());
		}

		if (sameType != null) {
			this.cmbType.setValueEx(sameType);
		}

		// An empty color string is skipped as well as null. Color.web throws
		// IllegalArgumentException for text it cannot parse as a color.
		if (sameBackColor != null && !sameBackColor.isEmpty()) {
			Color backcolor = Color.web(sameBackColor);
			this.cpBackColor.setValue(backcolor);
		}

		if (sameTableKey != null) {
			this.cmbTableKey.setValueEx(sameTableKey);
		}

		if (sameLineBreak != null) {
			this.cmbLineBreak.setValueEx(Boolean.toString(sameLineBreak));
		}

		if (samePageBreak != null) {
			this.cmbPageBreak.setValueEx(Boolean.toString(samePageBreak));
		}

		if (sameGroupKey != null) {
			this.cmbGroupKey.setValueEx(sameGroupKey);
		}
		if (sameGroupLevel != null) {
			this.txtGroupLevel.setText(sameGroupLevel.toString());
		}
		if (sameDtlCountEveryPage != null) {
			// The detail count is set through the number editor's own value, not as text.
			this.txtDtlCountEveryPage.setValue(sameDtlCountEveryPage);
		}
	}

	public Integer getRowHeight() {
		Integer rowHeight = null;

		String strHeight = this.txtHeight.getText();
		// Empty text returns null, and non-integer text makes Integer.parseInt throw
		// NumberFormatException.
		if (!strHeight.isEmpty()) {
			rowHeight = Integer.parseInt(strHeight);
		}

		return rowHeight;
	}

	public Integer getRowType() {
		Integer rowType = -1;
		Object objType = cmbType.getValueEx();
		if (objType == null) { // 如果为null表示没有指定类型，默认为-1
			return rowType;
		}
		// Parses the string form of the chosen value; for example, the item built with 9 returns
		// 9.
		rowType = Integer.parseInt(objType.toString());
		return rowType;
	}

	public String getRowBackColor() {
		String strBackColor = null;

		Color backColor = cpBackColor.getValue();
		if (backColor != null) {
			// Color.toString gives the JavaFX hex form with alpha, for example "0xff0000ff" for
			// pure red, which Color.web can parse back in setRowInfo.
			strBackColor = backColor.toString();
		}

		return strBackColor;
	}

	public String getRowTableKey() {
		Object objTableKey = cmbTableKey.getValueEx();
		if (objTableKey == null) { // 如果为null表示没有指定Key，默认为空字符串
			return "";
		}
		String strTableKey = objTableKey.toString();
		return strTableKey;
	}

	public Boolean getRowLineBreak() {
		Object objLineBreak = cmbLineBreak.getValueEx();
		if (objLineBreak == null) {
			return false;
		}
		// Only "true" in any letter case parses to true; no selection or any other value gives
		// false.
		Boolean bLineBreak = Boolean.parseBoolean(objLineBreak.toString());

		return bLineBreak;
	}

	public Boolean getRowPageBreak() {
		Object objPageBreak = cmbPageBreak.getValueEx();
		if (objPageBreak == null) {
			return false;
		}
		Boolean bPageBreak = Boolean.parseBoolean(objPageBreak.toString());

		return bPageBreak;
	}

	public String getRowGroupKey() {
		Object objGroupKey = cmbGroupKey.getValueEx();
		// With no selection an empty string is returned, the same value as the blank item added in
		// getItems.
		if (objGroupKey == null) {
			return "";
		}
		String groupKey = objGroupKey.toString();

		return groupKey;
	}

	public Integer getRowGroupLevel() {
		// An empty or null group-level field yields -1 rather than null as in getRowHeight, and
		// non-integer text throws NumberFormatException.
		Integer groupLevel = -1;

		String strHeight = this.txtGroupLevel.getText();
		if (strHeight != null && !strHeight.isEmpty()) {
			groupLevel = Integer.parseInt(strHeight);
		}

		return groupLevel;
	}
	
	public Integer getDtlCountEveryPage() {
		// Returns whatever the number editor holds, with no default applied here.
		return this.txtDtlCountEveryPage.getValue();
	}
}
