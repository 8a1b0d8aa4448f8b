/*
 * Builds a modal JavaFX dialog with three tabs (general settings, row grouping, column expansion)
 * for editing one report grid cell's properties. The constructor first gathers data table keys and
 * their field keys from the report's data source into combo item lists, then builds the tabs, each
 * on a two-column label/control grid. The caller then passes the cell to setCellInfo to load its
 * meta object into the controls, shows the dialog, and reads the edited values back through the
 * getters. Those getters turn a missing combo selection into -1, "" or false. Listener and handler
 * objects are constructed with this dialog, and several controls are package-visible so other
 * classes in the package can reach them.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.fxext.control.ExpEditorTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;

import java.util.HashMap;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.controlsfx.tools.Utils;

/**
 * Cell属性设置对话框
 * 
 */
public class ReportCellDataDialog extends Dialog<ButtonType> {
	/**
	 * Items for the table key combo: a blank entry first, then one item per data table, in data
	 * source order, with the table key as both value and text.
	 */
	private ObservableList<ComboItem> tableKeyItems = FXCollections.observableArrayList();
	/**
	 * Maps each data table key to the list of its field key items; it is filled once in getItems,
	 * and a repeated table key replaces the earlier table's list.
	 */
	HashMap<String, ObservableList<ComboItem>> fieldKeyMap = new HashMap<String, ObservableList<ComboItem>>();
	/**
	 * Created in initDialog before the three init methods run, because each of them adds its tab
	 * to it.
	 */
	private TabPane tabPane = null;
	// 基本信息
	EnGridPane generalPane = null;
	private Label labelKey = null;
	TextField txtKey = null;
	private Label labelCaption = null;
	private TextField txtCaption = null;
	private Label labelContentType = null;
	private ExComboBox cmbContentType = null;
	private Label labelIsPrimary = null;
	private ExComboBox cmbIsPrimay = null;
	private Label labelSourceType = null;
	/**
	 * Holds integer values -1 to 5, where -1 is the blank entry.
	 */
	ExComboBox cmbSourceType = null;
	private Label labelImageSourceType = null;
	ExComboBox cmbImageSourceType = null;
	private Label labelPath = null;
	private ExTextField textPath = null;
	private Label labelCellTableKey = null;
	/**
	 * Editable, so a key that is not among the data tables can be typed in.
	 */
	ExComboBox cmbCellTableKey = null;
	private Label labelCellFieldKey = null;
	ExComboBox cmbCellFieldKey = null;
	private Label labelFormula = null;
	ExpEditorTextButton tbFormula = null;
	private Label labelInterface = null;
	TextField txtInterface = null;
	private Label labelPageNo = null;
	ExComboBox cmbPageNo = null;
	private ExComboBox cmbSortType = null;
	ExComboBox cmbSystemField = null;
	private CheckBox chkSummary = null;
	
	// 行分组信息
	private EnGridPane rowGroupPane = null;
	private Label labelCellGroupType = null;
	ExComboBox cmbCellGroupType = null;
	private Label labelRowGroupTag = null;
	private TextField textRowGroupTag = null;
	private Label labelRowGroupItemKey = null;
	private TextField textRowGroupItemKey = null;
	private Label labelRowGroupFormula = null;
	private TextArea rowGroupFormula = null;
	private CheckBox chkMergeDetail = null;
	private CheckBox chkMergeTopGroup = null;
	private CheckBox chkMergeBottomGroup = null;
	private EnGridPane columnExpandPane = null;
	private Label labelCellColumnExpand = null;
	private ExComboBox cmbCellColumnExpand = null;
	private Label labelCellColumnExpandType = null;
	ExComboBox cmbCellColumnExpandType = null;
	private Label labelCellColumnExpandSourceType = null;
	ExComboBox cmbCellColumnExpandSourceType = null;
	private Label labelCellColumnExpandFormula = null;
	TextArea cellColumnExpandFormula = null;
	private Label labelCellColumnExpandKey = null;
	TextField cellColumnExpandKey = null;

	/**
	 * Stays null until setCellInfo is called.
	 */
	MetaReportGridCell metaCell = null;
	/**
	 * The cell's own table key, or the key passed to setCellInfo when the cell has none; starts as
	 * "" before setCellInfo.
	 */
	String tableKey = "";

	/**
	 * Collects the combo item lists before building the controls, so the table key combo is given
	 * an already filled list; the owner window is resolved from the given object with ControlsFX.
	 */
	public ReportCellDataDialog(Object owernObj, String title, MetaReport metaReport) {
		initOwner(Utils.getWindow(owernObj));
		this.setTitle(title);
		this.getDialogPane().autosize();
		this.setResizable(false);
		this.getItems(metaReport);
		this.initDialog();
	}

	/**
	 * ExComboBox中可以选择的项目
	 * @param metaReport
	 */
	private void getItems(MetaReport metaReport) {
		// A blank item comes first so the table key can be left empty.
		tableKeyItems.add(new ComboItem("", ""));
		
		// With no data source only the blank item exists and fieldKeyMap stays empty.
		if (metaReport.getDataSource() != null) {
			Iterator<MetaReportDataTable> dtblit = metaReport.getDataSource().iterator();
			while (dtblit.hasNext()) {
				MetaReportDataTable mrdt = dtblit.next();
				// Value and display text are both the table key, so getTableKey returns exactly
				// this key.
				ComboItem item = new ComboItem(mrdt.getKey(), mrdt.getKey());
				tableKeyItems.add(item);

				ObservableList<ComboItem> fitems = FXCollections.observableArrayList();
				Iterator<MetaReportDataField> flit = mrdt.iterator();
				while (flit.hasNext()) {
					MetaReportDataField fi = flit.next();
					ComboItem fItem = new ComboItem(fi.getKey(), fi.getKey());
					fitems.add(fItem);
				}

				// If two tables share a key, the later table's fields replace the earlier ones.
				fieldKeyMap.put(mrdt.getKey(), fitems);
			}
		}
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		// The dialog's result is whichever of these two button types closes it.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		tabPane = new TabPane();

		// The call order fixes the tab order: general, row group, column expand.
		this.initGeneral();
		this.initRowGroup();
		this.initColumnExpand();
		
		this.getDialogPane().setContent(tabPane);
	}

	private void initGeneral() {
		generalPane = new EnGridPane();
		generalPane.setPadding(new Insets(10, 10, 10, 10));
		generalPane.addColumn(new DefSize(0, 150));
		generalPane.addColumn(new DefSize(0, 250));
		generalPane.setHgap(5.0);
		generalPane.setVgap(5.0);
		// Each addRow is made before nodes are placed on it, so the row indexes used in addNode
		// and setRowVisible below follow the order of these calls; inserting a row means shifting
		// every later index.
		generalPane.addRow(new DefSize(0, 30));
		// Cell Key
		labelKey = new Label(StringTable.getString("Report", "CellKey"));
		generalPane.addNode(labelKey, 0, 0, 1, 1);
		txtKey = new TextField();
		generalPane.addNode(txtKey, 1, 0, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Cell Caption
		labelCaption = new Label(StringTable.getString("Report", "CellCaption"));
		generalPane.addNode(labelCaption, 0, 1, 1, 1);
		txtCaption = new TextField();
		generalPane.addNode(txtCaption, 1, 1, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Cell ContentType
		labelContentType = new Label(StringTable.getString("Report", "CellContentType"));
		generalPane.addNode(labelContentType, 0, 2, 1, 1);
		cmbContentType = new ExComboBox();
		cmbContentType.setItems(FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Report", "CellContentTypeText")),
				new ComboItem(1, StringTable.getString("Report", "CellContentTypeImage"))
				));
		// Reacts to changes of the selected index, not the value, so picking another content type
		// is what triggers it.
		cmbContentType.getSelectionModel().selectedIndexProperty().addListener(new CellTypeRowVisibilityListener(this));
		generalPane.addNode(cmbContentType, 1, 2, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Cell IsPrimary
		labelIsPrimary = new Label(StringTable.getString("Report", "CellIsPrimary"));
		generalPane.addNode(labelIsPrimary, 0, 3, 1, 1);
		cmbIsPrimay = new ExComboBox();
		cmbIsPrimay.setItems(FXCollections.observableArrayList(new ComboItem(true,
				StringTable.getString("General", "True")), new ComboItem(false, StringTable.getString("General",
				"False"))));
		generalPane.addNode(cmbIsPrimay, 1, 3, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Cell SourceType
		labelSourceType = new Label(StringTable.getString("Report", "CellSourceType"));
		generalPane.addNode(labelSourceType, 0, 4, 1, 1);
		cmbSourceType = new ExComboBox();
		// Value -1 is the blank entry, so getSourceType returns -1 both when it is picked and when
		// nothing is selected.
		cmbSourceType.setItems(FXCollections.observableArrayList(new ComboItem(-1, ""), new ComboItem(
				0, StringTable.getString("Report", "ContentSourceTypeField")), new ComboItem(
				1, StringTable.getString("Report", "ContentSourceTypeFormula")), new ComboItem(
				2, StringTable.getString("Report", "ContentSourceTypeInterface")), new ComboItem(
				3, StringTable.getString("Report", "ContentSourceTypePageNo")),
				new ComboItem(4, StringTable.getString("Report", "ContentSourceTypeConst")),
				new ComboItem(5, StringTable.getString("Report", "ContentSourceTypeSystem"))));
		// Registered on the selected index, like the content type listener above.
		cmbSourceType.getSelectionModel().selectedIndexProperty().addListener(new CellDataTypeListener(this));
		generalPane.addNode(cmbSourceType, 1, 4, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Cell TableKey
		labelCellTableKey = new Label(StringTable.getString("Report", "CellTableKey"));
		generalPane.addNode(labelCellTableKey, 0, 5, 1, 1);
		cmbCellTableKey = new ExComboBox();
		// Shares the tableKeyItems list itself rather than a copy of its items.
		cmbCellTableKey.setItems(tableKeyItems);
		cmbCellTableKey.setEditable(true);
		// The action handler and the editor text listener below both receive this dialog, so
		// choosing an item and typing a key are each observed.
		cmbCellTableKey.setOnAction(new TableKeySelectionHandler(this));
		cmbCellTableKey.getEditor().textProperty().addListener(new TableKeyChangeListener(this));
		generalPane.addNode(cmbCellTableKey, 1, 5, 1, 1);
		// Rows 5 to 9 (table key, field key, formula, interface, page number) start hidden, and
		// nothing in this class shows them again.
		generalPane.setRowVisible(5, false);
		generalPane.addRow(new DefSize(0, 30));
		// Cell FieldKey
		labelCellFieldKey = new Label(StringTable.getString("Report", "CellFieldKey"));
		generalPane.addNode(labelCellFieldKey, 0, 6, 1, 1);
		cmbCellFieldKey = new ExComboBox();
		// No items are set here, so the combo starts empty and a field key can only come from
		// typing or from code outside this method.
		cmbCellFieldKey.setEditable(true);
		generalPane.addNode(cmbCellFieldKey, 1, 6, 1, 1);
		generalPane.setRowVisible(6, false);
		generalPane.addRow(new DefSize(0, 30));
		// Cell Formula
		labelFormula = new Label(StringTable.getString("Report", "CellFormula"));
		generalPane.addNode(labelFormula, 0, 7, 1, 1);
		// Starts with empty text; getFormula reads this text back.
		tbFormula = new ExpEditorTextButton("");
		generalPane.addNode(tbFormula, 1, 7, 1, 1);
		generalPane.setRowVisible(7, false);
		generalPane.addRow(new DefSize(0, 30));
		// Cell Interface
		labelInterface = new Label(StringTable.getString("Report", "CellInterface"));
		generalPane.addNode(labelInterface, 0, 8, 1, 1);
		txtInterface = new TextField();
		generalPane.addNode(txtInterface, 1, 8, 1, 1);
		generalPane.setRowVisible(8, false);
		generalPane.addRow(new DefSize(0, 30));
		// Cell PageNo
		labelPageNo = new Label(StringTable.getString("Report", "CellPageNo"));
		generalPane.addNode(labelPageNo, 0, 9, 1, 1);
		cmbPageNo = new ExComboBox();
		// Each inner pair gives a value and its display text; getPageNo returns the value as a
		// string, for example "PageOfCount".
		cmbPageNo.addItems(new Object[][] { 
				{ "Page",StringTable.getString("Report", "CellPage") },
				{ "PageOfCount", StringTable.getString("Report", "CellPageOfCount") }
		});
		generalPane.addNode(cmbPageNo, 1, 9, 1, 1);
		generalPane.setRowVisible(9, false);
		generalPane.addRow(new DefSize(0, 30));
		// Cell 图片源类型
		labelImageSourceType =  new Label(StringTable.getString("Report", "ImageSourceType"));
		generalPane.addNode(labelImageSourceType, 0, 10, 1, 1);
		cmbImageSourceType = new ExComboBox();
		// There is no value 0 here: the blank entry is -1 and the real choices are 1 to 3.
		cmbImageSourceType.setItems(FXCollections.observableArrayList(new ComboItem(-1, ""), new ComboItem(
				1, StringTable.getString("Report", "ImageSourceTypeData")), new ComboItem(
				2, StringTable.getString("Report", "ImageSourceTypeResource")), new ComboItem(
				3, StringTable.getString("Report", "ImageSourceTypeUrl"))));
		generalPane.addNode(cmbImageSourceType, 1, 10, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// Image文件地址
		labelPath = new Label(StringTable.getString("Report", "Path"));
		generalPane.addNode(labelPath, 0 ,11 , 1, 1);
		textPath = new ExTextField();
		textPath.setPromptText(StringTable.getString("Report", "PromptTextTextPath"));
		generalPane.addNode(textPath, 1, 11, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// 排序
		Label labelSortType = new Label(StringTable.getString("Report", "CellSortType"));
		generalPane.addNode(labelSortType, 0 ,12 , 1, 1);
		cmbSortType = new ExComboBox();
		// Values 0 to 2, with 0 meaning no sorting.
		cmbSortType.setItems(FXCollections.observableArrayList(new ComboItem(0, StringTable.getString(
				"Report", "CellSortTypeNone")), new ComboItem(1, StringTable
				.getString("Report", "CellSortTypeAsc")), new ComboItem(2, StringTable.getString(
				"Report", "CellSortTypeDesc"))));
		generalPane.addNode(cmbSortType, 1, 12, 1, 1);
		generalPane.addRow(new DefSize(0, 30));
		// 系统字段
		Label labSystemField = new Label(StringTable.getString("Report", "ContentSourceTypeSystem"));
		generalPane.addNode(labSystemField, 0 ,13 , 1, 1);
		cmbSystemField = new ExComboBox();
		// Same value/text pairs as the page number combo, plus two row index entries.
		cmbSystemField.addItems(new Object[][] { 
				{ "Page",StringTable.getString("Report", "CellPage") },
				{ "PageOfCount", StringTable.getString("Report", "CellPageOfCount") },
				{ "RowIndexOfTotal", StringTable.getString("Report", "CellRowIndexOfTotal") },
				{ "RowIndexOfPage", StringTable.getString("Report", "CellRowIndexOfPage") }
		});
		generalPane.addNode(cmbSystemField, 1, 13, 1, 1);
		// 汇总项
		chkSummary = new CheckBox(StringTable.getString("Report", "CellSummary"));
		// Row 14 is added only here, after the check box is created, and the box sits in column 1
		// with no label.
		generalPane.addRow(new DefSize(0, 30));
		generalPane.addNode(chkSummary, 1, 14, 1, 1);
		// Only the general tab is wrapped for scrolling, since it has fifteen rows; the horizontal
		// bar is off and the content fits the width, so it scrolls vertically only.
		ScrollPane scpContainer = new ScrollPane();
		scpContainer.setHbarPolicy(ScrollBarPolicy.NEVER);
		scpContainer.setFitToWidth(true);
		scpContainer.setContent(generalPane);
		Tab tbGeneral = new Tab(StringTable.getString("Report", "CellGeneralSetting"));
		tbGeneral.setClosable(false);
		tbGeneral.setContent(scpContainer);
		this.tabPane.getTabs().add(tbGeneral);
	}

	/**
	 * 新建一个行分组信息页
	 */
	private void initRowGroup() {
		// 添加分组基本信息
		rowGroupPane = new EnGridPane();
		rowGroupPane.setPadding(new Insets(5, 5, 5, 5));
		rowGroupPane.addColumn(new DefSize(0, 150));
		rowGroupPane.addColumn(new DefSize(0, 250));
		rowGroupPane.setHgap(5.0);
		rowGroupPane.setVgap(5.0);
		rowGroupPane.addRow(new DefSize(0, 30));
		// Cell GroupType
		labelCellGroupType = new Label(StringTable.getString("Report", "CellGroupType"));
		rowGroupPane.addNode(labelCellGroupType, 0, 0, 1, 1);
		cmbCellGroupType = new ExComboBox();
		// Values 0 to 2, where 0 is no grouping.
		cmbCellGroupType.setItems(FXCollections.observableArrayList(new ComboItem(0, StringTable
				.getString("Report", "CellGroupTypeNone")), new ComboItem(1, StringTable
				.getString("Report", "CellGroupTypeRowGroup")), new ComboItem(2,
				StringTable.getString("Report", "CellGroupTypeRowTreeGroup"))));
		// Unlike the general tab's combos, this one uses an action handler rather than a selected
		// index listener.
		cmbCellGroupType.setOnAction(new AutoFillKeyHandler(this));
		rowGroupPane.addNode(cmbCellGroupType, 1, 0, 1, 1);
		rowGroupPane.addRow(new DefSize(0, 20));
		// 合并明细
		chkMergeDetail = new CheckBox(StringTable.getString("Report", "CellMergeDetail"));
		rowGroupPane.addNode(chkMergeDetail, 1, 1, 1, 1);
		rowGroupPane.addRow(new DefSize(0, 20));
		// 合并上级分组
		chkMergeTopGroup = new CheckBox(StringTable.getString("Report", "CellMergeTopGroup"));
		rowGroupPane.addNode(chkMergeTopGroup, 1, 2, 1, 1);
		rowGroupPane.addRow(new DefSize(0, 20));
		// 合并下级分组
		chkMergeBottomGroup = new CheckBox(StringTable.getString("Report", "CellMergeBottomGroup"));
		rowGroupPane.addNode(chkMergeBottomGroup, 1, 3, 1, 1);
		rowGroupPane.addRow(new DefSize(0, 20));
		// 分组标识
		labelRowGroupTag = new Label(StringTable.getString("Report", "CellRowGroupTag"));
		rowGroupPane.addNode(labelRowGroupTag, 0, 4, 1, 1);
		textRowGroupTag = new TextField();
		rowGroupPane.addNode(textRowGroupTag, 1, 4, 1, 1);
		rowGroupPane.addRow(new DefSize(0, 20));
		// ItemKey
		labelRowGroupItemKey = new Label(StringTable.getString("Report", "CellRowGroupItemKey"));
		rowGroupPane.addNode(labelRowGroupItemKey, 0, 5, 1, 1);
		textRowGroupItemKey = new TextField();
		rowGroupPane.addNode(textRowGroupItemKey, 1, 5, 1, 1);
		// The formula row is 80 tall so the text area has room for several lines.
		rowGroupPane.addRow(new DefSize(0, 80));
		// Formula
		labelRowGroupFormula = new Label(StringTable.getString("Report", "CellRowGroupFormula"));
		rowGroupPane.addNode(labelRowGroupFormula, 0, 6, 1, 1);
		rowGroupFormula = new TextArea();
		rowGroupPane.addNode(rowGroupFormula, 1, 6, 1, 1);

		// 添加分组页
		Tab tbRowGroup = new Tab(StringTable.getString("Report", "CellRowGroupSetting"));
		tbRowGroup.setClosable(false);
		tbRowGroup.setContent(rowGroupPane);
		this.tabPane.getTabs().add(tbRowGroup);
	}
	
	/**
	 * 新增"列扩展"设置基本信息页
	 */
	private void initColumnExpand() {
		// 添加列扩展基本信息
		columnExpandPane = new EnGridPane();
		columnExpandPane.setPadding(new Insets(5, 5, 5, 5));
		columnExpandPane.addColumn(new DefSize(0, 150));
		columnExpandPane.addColumn(new DefSize(0, 250));
		columnExpandPane.setHgap(5.0);
		columnExpandPane.setVgap(5.0);
		columnExpandPane.addRow(new DefSize(0, 30));
		// Column Expand
		labelCellColumnExpand = new Label(StringTable.getString("Report", "CellColumnExpand"));
		columnExpandPane.addNode(labelCellColumnExpand, 0, 0, 1, 1);
		cmbCellColumnExpand = new ExComboBox();
		// The values are the strings "true" and "false", not booleans, so setCellInfo converts
		// with Boolean.toString and isColumnExpand parses them back.
		cmbCellColumnExpand.setItems(FXCollections.observableArrayList(new ComboItem("true",
				StringTable.getString("General", "True")), new ComboItem("false", StringTable.getString("General", "False"))));
		// Registered on the selected index; the four controls below start disabled.
		cmbCellColumnExpand.getSelectionModel().selectedIndexProperty().addListener(new ColumnExpandDisableListener(this));
		columnExpandPane.addNode(cmbCellColumnExpand, 1, 0, 1, 1);
		columnExpandPane.addRow(new DefSize(0, 30));
		// 类型
		labelCellColumnExpandType = new Label(StringTable.getString("Report", "CellColumnExpandType"));
		columnExpandPane.addNode(labelCellColumnExpandType, 0, 1, 1, 1);
		cmbCellColumnExpandType = new ExComboBox();
		// Disabled until the column expand choice is changed.
		cmbCellColumnExpandType.setDisable(true);		
		cmbCellColumnExpandType.setItems(FXCollections.observableArrayList(new ComboItem(0,
				StringTable.getString("Report", "CellColumnExpandTypeTitle")), new ComboItem(1,
				StringTable.getString("Report", "CellColumnExpandTypeData"))));
		columnExpandPane.addNode(cmbCellColumnExpandType, 1, 1, 1, 1);
		columnExpandPane.addRow(new DefSize(0, 30));
		// Source Type
		labelCellColumnExpandSourceType = new Label(StringTable.getString("Report", "CellColumnExpandSourceType"));
		columnExpandPane.addNode(labelCellColumnExpandSourceType, 0, 2, 1, 1);
		cmbCellColumnExpandSourceType = new ExComboBox();
		cmbCellColumnExpandSourceType.setDisable(true);		
		// As in the general tab, -1 is the blank entry.
		cmbCellColumnExpandSourceType.setItems(FXCollections.observableArrayList(new ComboItem(-1, ""), new ComboItem(
				0, StringTable.getString("Report", "CellColumnExpandSourceTypeData")), new ComboItem(
				1, StringTable.getString("Report", "CellColumnExpandSourceTypeCustom"))));
		columnExpandPane.addNode(cmbCellColumnExpandSourceType, 1, 2, 1, 1);
		columnExpandPane.addRow(new DefSize(0, 30));
		// Column Key
		labelCellColumnExpandKey = new Label(StringTable.getString("Report", "CellColumnExpandKey"));
		columnExpandPane.addNode(labelCellColumnExpandKey, 0, 3, 1, 1);
		cellColumnExpandKey = new TextField();
		cellColumnExpandKey.setDisable(true);	
		columnExpandPane.addNode(cellColumnExpandKey, 1, 3, 1, 1);
		columnExpandPane.addRow(new DefSize(0, 80));
		// Formula
		labelCellColumnExpandFormula = new Label(StringTable.getString("Report", "CellColumnExpandFormula"));
		columnExpandPane.addNode(labelCellColumnExpandFormula, 0, 4, 1, 1);
		cellColumnExpandFormula = new TextArea();
		cellColumnExpandFormula.setDisable(true);	
		columnExpandPane.addNode(cellColumnExpandFormula, 1, 4, 1, 1);

		// 添加列扩展页
		Tab tbColumnExpand = new Tab(StringTable.getString("Report", "CellColumnExpandSetting"));
		tbColumnExpand.setClosable(false);
		tbColumnExpand.setContent(columnExpandPane);
		this.tabPane.getTabs().add(tbColumnExpand);
	}
	
	/**
	 * 设置Cell的基本信息
	 * @param cell
	 * @param tableKey
	 * @param state
	 */
	public void setCellInfo(DesignReportCell cell, String tableKey, int state) {
		// The cell must not be null; its meta object is kept in metaCell.
		metaCell = cell.getMetaObject();
		
		// 基本信息
		txtKey.setText(metaCell.getKey());
		txtCaption.setText(metaCell.getText());
		
		// 内容类型
		cmbContentType.setValueEx(metaCell.getContentType());
		cmbIsPrimay.setValueEx(metaCell.isPrimary());
		
		// The combo shows the cell's own key; the tableKey fallback below only changes the field,
		// not the combo.
		cmbCellTableKey.setValueEx(metaCell.getTableKey());
		this.tableKey = metaCell.getTableKey();
		// For example, a cell with table key "" and an argument of "T1" leaves the combo on ""
		// while this.tableKey becomes "T1"; a null cell key is handled the same way.
		if ((this.tableKey == null) || this.tableKey.isEmpty()) {
			this.tableKey = tableKey;
        }
		cmbSourceType.setValueEx(metaCell.getSourceType());
		cmbImageSourceType.setValueEx(metaCell.getImageSourceType());
		textPath.setText(metaCell.getPath());
		
		// 排序类型
		cmbSortType.setValueEx(metaCell.getSortType());
		
		// 行分组信息
		cmbCellGroupType.setValueEx(metaCell.getGroupType());
		chkMergeDetail.setSelected(metaCell.isMergeDetail());
		chkMergeTopGroup.setSelected(metaCell.isMergeTopGroup());
		chkMergeBottomGroup.setSelected(metaCell.isMergeBottomGroup());
		MetaReportRowGroup mrRowGroup = metaCell.getRowGroup();
		// Without a row group the three text controls keep their earlier content, which is empty
		// on a freshly built dialog.
		if (mrRowGroup != null) {
			textRowGroupTag.setText(mrRowGroup.getTag());
			textRowGroupItemKey.setText(mrRowGroup.getItemKey());
			rowGroupFormula.setText(mrRowGroup.getContent());
		}
		
		// 列扩展信息
		cmbCellColumnExpand.setValueEx(Boolean.toString(metaCell.isColumnExpand()));
		MetaReportColumnExpand mrColumnExpand = metaCell.getColumnExpand();
		// Without a column expand object the type, source type, key and formula controls keep
		// their current content.
		if (mrColumnExpand != null) {
			cmbCellColumnExpandType.setValueEx(mrColumnExpand.getExpandType());
			cmbCellColumnExpandSourceType.setValueEx(mrColumnExpand.getSourceType());
			cellColumnExpandKey.setText(mrColumnExpand.getColumnKey());
			cellColumnExpandFormula.setText(mrColumnExpand.getContent());
		}
		
		// 状态为8时不能修改TableKey
		if (8 == state) {
			cmbCellTableKey.setDisable(true);
		}
		
		// 合计项
		chkSummary.setSelected(metaCell.isSummary());
	}

	/**
	 * 获取Key
	 * @return String
	 */
	public String getKey() {
		// Returns the text field content as typed, with no trimming.
		return this.txtKey.getText();
	}
	
	/**
	 * 获取Caption
	 * @return String
	 */
	public String getCaption() {
		return this.txtCaption.getText();
	}
	
	/**
	 * 获取ContentType
	 * @return int
	 */
	public int getContentType() {
		// With nothing selected it returns -1; otherwise the value is unboxed, so it must be an
		// Integer, which the items set in initGeneral are (0 for text, 1 for image).
		Object cmbValue = cmbContentType.getValueEx();
		if (cmbValue == null) {
			return -1;
		}
		return (int)cmbValue;
	}
	
	/**
	 * 获取IsPrimary
	 * @return boolean
	 */
	public boolean isPrimary() {
		// No selection reads as false; the items hold Boolean values, so the cast unboxes them.
		Object checkValue = cmbIsPrimay.getValueEx();
		if (checkValue == null) {
			return false;
		}
		return (boolean)checkValue;
	}
	
	/**
	 * 获取SourceType
	 * @return int
	 */
	public int getSourceType() {
		// Also gives -1 when the blank item is chosen, because that item's value is -1.
		Object cmbValue = cmbSourceType.getValueEx();
		if (cmbValue == null) {
			return -1;
		}
		return (int)cmbValue;
	}
	
	/**
	 * 获取TableKey
	 * @return String
	 */
	public String getTableKey() {
		// Reads the combo's value, not the tableKey field, so the fallback key from setCellInfo is
		// not returned here; no selection gives "".
		Object cmbValue = cmbCellTableKey.getValueEx();
		if (cmbValue == null) {
			return "";
		}
		return (String)cmbValue;
	}
	
	/**
	 * 获取FieldKey
	 * @return String
	 */
	public String getFieldKey() {
		// Gives "" when the combo has no value, which is the case until one is chosen or entered.
		Object txtValue = cmbCellFieldKey.getValueEx();
		if (txtValue == null) {
			return "";
		}
		return (String)txtValue;
	}
	
	/**
	 * 获取Formula
	 * @return String
	 */
	public String getFormula() {
		// Returns the text of the formula button control.
		return this.tbFormula.getText();
	}
	
	/**
	 * 获取Interface
	 * @return String
	 */
	public String getImpl() {
		// Reads the interface text field.
		return this.txtInterface.getText();
	}
	
	/**
	 * 获取PageNo
	 * @return String
	 */
	public String getPageNo() {
		// The value is converted with toString rather than cast, giving "Page" or "PageOfCount",
		// or "" when nothing is chosen.
		Object cmbValue = cmbPageNo.getValueEx();
		if (cmbValue == null) {
			return "";
		}
		return cmbValue.toString();
	}
	
	/**
	 * 获取GroupType
	 * @return int
	 */
	public int getGroupType() {
		// Returns -1 when nothing is selected, which is not one of the item values 0 to 2.
		Object cmbValue = cmbCellGroupType.getValueEx();
		if (cmbValue == null) {
			return -1;
		}
		return (int)cmbValue;
	}
	
	/**
	 * 获取系统字段
	 * @return String
	 */
	public String getSystemContent() {
		// Returns one of the four system field values as a string, or "" when nothing is chosen.
		Object systemValue = cmbSystemField.getValueEx();
		if (systemValue == null) {
			return "";
		}
		return systemValue.toString();
	}
	
	/**
	 * 获取MergeDetail
	 * @return boolean
	 */
	public boolean isMergeDetail() {
		// The three merge flags come straight from their check boxes.
		return this.chkMergeDetail.isSelected();
	}

	/**
	 * 获取MergeTopGroup
	 * @return boolean
	 */
	public boolean isMergeTopGroup() {
		return this.chkMergeTopGroup.isSelected();
	}

	/**
	 * 获取MergeBottomGroup
	 * @return boolean
	 */
	public boolean isMergeBottomGroup() {
		return this.chkMergeBottomGroup.isSelected();
	}
	
	/**
	 * 获取RowGroup的Tag
	 * @return String
	 */
	public String getRowGroupTag() {
		// The row group text values are returned whatever group type is selected.
		return this.textRowGroupTag.getText();
	}

	/**
	 * 获取RowGroup的ItemKey
	 * @return String
	 */
	public String getRowGroupItemKey() {
		return this.textRowGroupItemKey.getText();
	}
	
	/**
	 * 获取RowGroup的Formula
	 * @return String
	 */
	public String getRowGroupFormula() {
		return this.rowGroupFormula.getText();
	}

	/**
	 * 获取Cell维度ColumnExpand
	 * @return boolean
	 */
	public boolean isColumnExpand() {
		// The item values are strings, so the value is parsed: "true" gives true and "false" gives
		// false; no selection gives false.
		Object columnExpand = cmbCellColumnExpand.getValueEx();
		if (columnExpand == null) {
			return false;
		}
		return Boolean.parseBoolean(columnExpand.toString());
	}

	/**
	 * 获取Cell维度ColumnExpandType
	 * @return int
	 */
	public int getColumnExpandType() {
		Object columnExpandType = cmbCellColumnExpandType.getValueEx();
		if (columnExpandType == null) {
			return -1;
		}
		// The items hold Integer values 0 and 1, so the cast unboxes them; no selection gives -1.
		return (int)columnExpandType;
	}
	
	/**
	 * 获取Cell维度ColumnExpandSourceType
	 * @return int
	 */
	public int getColumnExpandSourceType() {
		Object columnExpandSourceType = cmbCellColumnExpandSourceType.getValueEx();
		if (columnExpandSourceType == null) {
			return -1;
		}
		// -1 comes back both for no selection and for the blank item.
		return (int)columnExpandSourceType;
	}
	
	/**
	 * 获取Cell维度ColumnExpandFormula
	 * @return String
	 */
	public String getColumnExpandFormula() {
		// Returned even while the text area is disabled.
		return this.cellColumnExpandFormula.getText();
	}
	
	/**
	 * 获取Cell维度ColumnExpandKey
	 * @return String
	 */
	public String getColumnExpandKey() {
		// Returned even while the field is disabled.
		return this.cellColumnExpandKey.getText();
	}

	/**
	 * 获取ImageSourceType
	 * @return
	 */
	public int getImageSourceType() {
		// No selection gives -1, the same as the blank item; the other values are 1 to 3.
		Object columnExpandSourceType = cmbImageSourceType.getValueEx();
		if (columnExpandSourceType == null) {
			return -1;
		}
		return (int)columnExpandSourceType;
	}
	
	/**
	 * 获取图片地址
	 * @return
	 */
	public String getPath() {
		// Returns the path text as entered.
		return this.textPath.getText();
	}
	
	/**
	 * 获取排序类型
	 * @return
	 */
	public int getSortType() {
		// No selection gives -1, which is outside the item values 0 to 2.
		Object columnExpandSourceType = cmbSortType.getValueEx();
		if (columnExpandSourceType == null) {
			return -1;
		}
		return (int)columnExpandSourceType;
	}
	
	/**
	 * Reads the summary check box in row 14 of the general tab.
	 */
	public boolean isSummary() {
	    return this.chkSummary.isSelected();
	}
}
