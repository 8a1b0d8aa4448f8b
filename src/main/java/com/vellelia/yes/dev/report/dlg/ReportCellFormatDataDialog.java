/*
 * Builds an OK/Cancel dialog for editing how one or more report cells format their data: a
 * transformer string, one of eight data type ids (0 to 7), and whatever settings that type needs.
 * The constructor first fills a dictionary list from the design cache, which both dictionary combo
 * boxes share. It then lays out a type list on the left and eight per-type panes, all placed in
 * the same right-hand area. setCellInfo seeds the controls with the values the given cells have in
 * common, and the public getters read them back. Every getter picks its source control from
 * getDataType, so the selected type id decides what each one returns.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.common.util.PropertyValueUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.ListItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExListBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFormat;
import com.vellelia.yes.dev.report.body.grid.DesignReportListItem;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

import org.controlsfx.tools.Utils;

public class ReportCellFormatDataDialog extends Dialog<ButtonType> {
	
	/**
	 * Filled once by getItems. The same list instance backs both cmbTextFormatDict and
	 * cmbTextFormatMultiDict, so the two combos always offer identical entries.
	 */
	private ObservableList<ComboItem> dictKeyItems = FXCollections.observableArrayList();
	
	private Label labelTransformer = null;

	private ExTextField textTransformer = null;
	
	/**
	 * Root layout set as the dialog content. Column 0 holds the labels and the type list. Column 1
	 * holds the transformer field and the overlapping per-type panes.
	 */
	EnGridPane dataTypePane = null;
	
	private Label labelDataType = null;

	/**
	 * Its value is the Integer type id that getDataType returns and that setCellInfo and every
	 * getter switch on.
	 */
	private ExListBox listDataType = null;
	
	// 文本
	EnGridPane textFormat = null;
	
	// 字典格式
	EnGridPane dictFormat = null;
	
	private Label labelTextFormatDict = null;

	private ExComboBox cmbTextFormatDict = null;
	
	private Label labelDictTextFieldKeys = null;
	
	private ExTextField textDictFieldKeys = null;
	
	// 数字字符格式
	EnGridPane numberFormat = null;

	private Label labelNumberFormat = null;

	// 数字格式选择区域
	ExListBox listNumberFormat = null;
	
	// 数字格式编辑器
	ExTextField formatEditor = null;
	
	
	String oldFormat = null;
	
	// 枚举格式
	EnGridPane listFormat = null;
	
	private Label labelListFormatItems = null;

	/**
	 * Value/text grid for type 3, filled by initListItems and read back by getListItems.
	 */
	private EnGridEx listFormatItemsGrid = null;
	

	// 多枚举格式
	EnGridPane multiListFormat = null;
	
	private Label labelMultiListFormatItems = null;

	/**
	 * Separate value/text grid for type 4, so its items are edited apart from those of type 3.
	 */
	private EnGridEx multiFormatItemsGrid = null;
	
	// 货币格式
	EnGridPane moneyFormat = null;
	
	private Label labelMoneyFormat = null;

	private ExListBox listMoneyFormat = null;
	
	// 日期格式显示
	EnGridPane dateFormat = null;

	private Label labelDateFormat = null;

	private ExListBox listDateFormat = null;
	
	// 多字典格式
	EnGridPane multiDictFormat = null;
	
	private Label labelTextFormatMultiDict = null;

	private ExComboBox cmbTextFormatMultiDict = null;

	private Label labelMultiDictTextFieldKeys = null;
	
	private ExTextField textMultiDictFieldKeys = null;
	
	
	/**
	 * getItems runs before initDialog, so the shared dictionary list is already populated when
	 * initDialog binds the two combo boxes to it.
	 */
	public ReportCellFormatDataDialog(Object owner, String title){
		initOwner(Utils.getWindow(owner));
        setTitle(title);
        getDialogPane().autosize();
        setResizable(false);
        getItems();
		this.initDialog();
	}
	
	/**
	 * Scans every cached data object and keeps those whose secondary type is 3 or 5. Each kept
	 * object becomes an item whose value is its key and whose text is the key and caption joined
	 * by one space; for example, key "Dept" with caption "Department" shows as "Dept Department".
	 * Items keep cache order and are not deduplicated.
	 */
	private void getItems() {
		String key;
		String caption;
		
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		int dataObjCount = dataObjectList.size();
		CacheDataObject dataObject; 
		for (int i = 0; i < dataObjCount; i++) {
			dataObject = dataObjectList.get(i);
			if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5) {
				key = dataObject.getKey();
				caption = dataObject.getCaption();
				
				ComboItem item = new ComboItem(key, key + " " + caption);
				this.dictKeyItems.add(item);
			}
		}
	}
	
	/**
	 * The ListItem ids given to the type list (0 text, 1 dictionary, 2 number, 3 list, 4 multi
	 * list, 5 money, 6 date, 7 multi dictionary) must stay in step with the switch cases in
	 * setCellInfo and the checks in each getter. Changing one side alone would read or fill the
	 * wrong pane.
	 */
	private void initDialog(){
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK,ButtonType.CANCEL);
		
		dataTypePane = new EnGridPane();
		
		// Two columns and three rows: the transformer goes on row 0, the type label on row 1 and
		// the type list on row 2, with the format panes beside rows 1 and 2.
		dataTypePane.addColumn(new DefSize(0, 160));
		dataTypePane.addColumn(new DefSize(0, 300));
		
		dataTypePane.addRow(new DefSize(0, 30));
		dataTypePane.addRow(new DefSize(0, 30));
		dataTypePane.addRow(new DefSize(0, 170));
		
		// 转换器
		labelTransformer = new Label(StringTable.getString("Report","CellFormatTransformer"));
		dataTypePane.addNode(labelTransformer, 0, 0, 1, 1);

		textTransformer = new ExTextField();
		textTransformer.setMinWidth(150);
		dataTypePane.addNode(textTransformer, 1, 0, 1, 1);
		
		// 类型选择
		labelDataType = new Label(StringTable.getString("Report","CellFormatDataType"));
		dataTypePane.addNode(labelDataType, 0, 1, 1, 1);

		listDataType = new ExListBox();
		ObservableList<ListItem> listFormatItems = FXCollections.observableArrayList(
				new ListItem(0, StringTable.getString("Report","CellFormatDataTypeText")),
				new ListItem(1, StringTable.getString("Report","CellFormatDataTypeDict")),
				new ListItem(2, StringTable.getString("Report","CellFormatDataTypeNumber")),
				new ListItem(3, StringTable.getString("Report","CellFormatDataTypeList")),
				new ListItem(4, StringTable.getString("Report","CellFormatDataTypeMultiList")),
				new ListItem(5, StringTable.getString("Report","CellFormatDataTypeMoney")),
				new ListItem(6, StringTable.getString("Report","CellFormatDataTypeDate")),
				new ListItem(7, StringTable.getString("Report","CellFormatDataTypeMultiDict")));
		listDataType.setItems(listFormatItems);
		
		// The listener watches the selected index, not the item. Index and id agree only because
		// the items above are listed in id order 0 to 7, so reordering them would break that
		// match.
		listDataType.getSelectionModel().selectedIndexProperty().addListener(new FormatTypeListener(this));
		dataTypePane.addNode(listDataType, 0, 2, 1, 1);
		
		// 文本
		this.textFormat = new EnGridPane(true);
		this.textFormat.setChildVisible(textFormat, false);
		this.textFormat.addColumn(new DefSize(1, 100));
		// addRow returns the index of the row just added, and that index is passed to addNode so
		// each control lands on its own new row.
		int lineIndex = textFormat.addRow(new DefSize(0, 30));
		Label textFormatLabel = new Label(StringTable.getString("Report","CellFormatUndefined"));
		this.textFormat.addNode(textFormatLabel, 0, lineIndex, 1, 1);
		// Every format pane is added at column 1, row 1, spanning one column and two rows, so all
		// eight occupy the same area of dataTypePane.
		dataTypePane.addNode(textFormat, 1, 1, 1, 2);
		
		// 字典格式
		this.dictFormat = new EnGridPane(true);
		this.dictFormat.setChildVisible(dictFormat, false);
		this.dictFormat.addColumn(new DefSize(0, 100));
		this.dictFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.dictFormat.addRow(new DefSize(0, 30));
		labelTextFormatDict = new Label(StringTable.getString("Report","CellFormatDict"));
		this.dictFormat.addNode(labelTextFormatDict, 0, lineIndex, 1, 1);
		
		cmbTextFormatDict = new ExComboBox();
		cmbTextFormatDict.setItems(this.dictKeyItems);
		this.dictFormat.addNode(cmbTextFormatDict, 1, lineIndex, 1, 1);
		
		lineIndex = this.dictFormat.addRow(new DefSize(0, 30));
		labelDictTextFieldKeys = new Label(StringTable.getString("Report","CellFieldKeys"));
		textDictFieldKeys = new ExTextField();
		this.dictFormat.addNode(textDictFieldKeys, 1, lineIndex, 1, 1);
		// The field is added before its label, but both target the same row, with the label in
		// column 0 and the field in column 1.
		this.dictFormat.addNode(labelDictTextFieldKeys, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(dictFormat, 1, 1, 1, 2);

		
		// 数字字符格式
		this.numberFormat = new EnGridPane(true);
		this.numberFormat.setChildVisible(numberFormat, false);
		this.numberFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.numberFormat.addRow(new DefSize(0, 30));
		labelNumberFormat = new Label(StringTable.getString("Report","CellFormatString"));
		this.numberFormat.addNode(labelNumberFormat, 0, lineIndex, 1, 1);
		
		lineIndex = this.numberFormat.addRow(new DefSize(0, 120));
		this.listNumberFormat = new ExListBox();
		ObservableList<ListItem> numberFormatItems = FXCollections.observableArrayList(
				new ListItem("###.##%", "###.##%"),
				new ListItem("###.00%", "###.00%"),
				new ListItem("###.##", "###.##"),
				new ListItem("##,###.##", "##,###.##"),
				new ListItem("##,###.00", "##,###.00"));
		this.listNumberFormat.setItems(numberFormatItems);
		this.numberFormat.addNode(listNumberFormat, 0, lineIndex, 1, 1);
		this.listNumberFormat.getSelectionModel().selectedItemProperty().addListener(new ListNumberFormatListener(this));

		lineIndex = this.numberFormat.addRow(new DefSize(1, 100));
		// The preset list above only offers starting patterns. getFormatString reads this editor,
		// not the list, so whatever the user types here is what gets returned for type 2.
		this.formatEditor = new ExTextField();
		this.formatEditor.focusedProperty().addListener(new FormatEditorFocusListener(this));
		this.numberFormat.addNode(formatEditor, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(numberFormat, 1, 1, 1, 2);
		
		// 枚举字段格式
		this.listFormat = new EnGridPane(true);
		this.listFormat.setChildVisible(listFormat, false);
		this.listFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.listFormat.addRow(new DefSize(0, 30));
		labelListFormatItems = new Label(StringTable.getString("Report","CellFormatList"));
		this.listFormat.addNode(labelListFormatItems, 0, lineIndex, 1, 1);
		
		lineIndex = this.listFormat.addRow(new DefSize(1, 100));
		// Each list-type pane gets its own grid from initGrid, so type 3 and type 4 never share
		// rows.
		this.listFormatItemsGrid = this.initGrid();
		
		this.listFormat.addNode(listFormatItemsGrid, 0, 1, 1, 1);
		
		dataTypePane.addNode(listFormat, 1, 1, 1, 2);
		
		// 多枚举字段格式
		this.multiListFormat = new EnGridPane(true);
		this.multiListFormat.setChildVisible(multiListFormat, false);
		this.multiListFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.multiListFormat.addRow(new DefSize(0, 30));
		labelMultiListFormatItems = new Label(StringTable.getString("Report","CellFormatList"));
		this.multiListFormat.addNode(labelMultiListFormatItems, 0, lineIndex, 1, 1);
		
		lineIndex = this.multiListFormat.addRow(new DefSize(1, 100));
		this.multiFormatItemsGrid = this.initGrid();
		this.multiListFormat.addNode(multiFormatItemsGrid, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(multiListFormat, 1, 1, 1, 2);
		
		// 货币格式
		this.moneyFormat = new EnGridPane(true);
		this.moneyFormat.setChildVisible(moneyFormat, false);
		this.moneyFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.moneyFormat.addRow(new DefSize(0, 30));
		labelMoneyFormat = new Label(StringTable.getString("Report","CellFormatString"));
		this.moneyFormat.addNode(labelMoneyFormat, 0, lineIndex, 1, 1);
		
		lineIndex = this.moneyFormat.addRow(new DefSize(1, 100));
		listMoneyFormat = new ExListBox();
		ObservableList<ListItem> moneyFormatItems = FXCollections.observableArrayList(
				new ListItem("$##,###.##", "$##,###.##"),
				new ListItem("\uffe5##,###.##", "\uffe5##,###.##"));
		listMoneyFormat.setItems(moneyFormatItems);
		
		this.moneyFormat.addNode(listMoneyFormat, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(moneyFormat, 1, 1, 1, 2);
		
		// 日期显示格式
		this.dateFormat = new EnGridPane(true);
		this.dateFormat.setChildVisible(dateFormat, false);
		this.dateFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.dateFormat.addRow(new DefSize(0, 30));
		labelDateFormat = new Label(StringTable.getString("Report","CellFormatString"));
		this.dateFormat.addNode(labelDateFormat, 0, lineIndex, 1, 1);
		
		lineIndex = this.dateFormat.addRow(new DefSize(1, 100));
		listDateFormat = new ExListBox();
		ObservableList<ListItem> dateFormatItems = FXCollections.observableArrayList(
				new ListItem("yyyyMMdd", "yyyyMMdd"),
				new ListItem("yyyy-M-d", "yyyy-M-d"),
				new ListItem("yyyy.MM.dd", "yyyy.MM.dd"),
				new ListItem("yyyy-MM-dd", "yyyy-MM-dd"),
				new ListItem("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"),
				new ListItem("yyyy-M-d HH:mm:ss", "yyyy-M-d HH:mm:ss"),
				new ListItem("yyyy", "yyyy"),
				new ListItem("yyyyMM", "yyyyMM"),
				new ListItem("yyyy-M", "yyyy-M"),
				new ListItem("yyyy.MM", "yyyy.MM"),
				new ListItem("yyyy-MM", "yyyy-MM"));
		listDateFormat.setItems(dateFormatItems);
		this.dateFormat.addNode(listDateFormat, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(dateFormat, 1, 1, 1, 2);
		
		// 多字典格式
		this.multiDictFormat = new EnGridPane(true);
		this.multiDictFormat.setChildVisible(multiDictFormat, false);
		this.multiDictFormat.addColumn(new DefSize(0, 100));
		this.multiDictFormat.addColumn(new DefSize(1, 100));
		
		lineIndex = this.multiDictFormat.addRow(new DefSize(0, 30));
		labelTextFormatMultiDict = new Label(StringTable.getString("Report","CellFormatMultiDict"));
		this.multiDictFormat.addNode(labelTextFormatMultiDict, 0, lineIndex, 1, 1);
		cmbTextFormatMultiDict = new ExComboBox();
		// Bound to the same dictKeyItems list as the single-dictionary combo.
		cmbTextFormatMultiDict.setItems(this.dictKeyItems);
		this.multiDictFormat.addNode(cmbTextFormatMultiDict, 1, lineIndex, 1, 1);

		lineIndex = this.multiDictFormat.addRow(new DefSize(0, 30));
		labelMultiDictTextFieldKeys = new Label(StringTable.getString("Report","CellFieldKeys"));
		textMultiDictFieldKeys = new ExTextField();
		this.multiDictFormat.addNode(textMultiDictFieldKeys, 1, lineIndex, 1, 1);
		this.multiDictFormat.addNode(labelMultiDictTextFieldKeys, 0, lineIndex, 1, 1);
		
		dataTypePane.addNode(multiDictFormat, 1, 1, 1, 2);
		
		this.getDialogPane().setContent(dataTypePane);
	}
	
	/**
	 * 设置界面控件
	 */
	public void setCellInfo(ArrayList<DesignReportCell> cellArr) {
		// 单选时属性传递,多选/填充时判断属性值
		int arrLen = cellArr.size();

		DesignReportCell cellItem;

		// One list per property, with one entry for each cell that is unmerged or is the head of a
		// merge. A cell without a format contributes "" for the string properties and 0 for the
		// type, but null for list items and field keys.
		ArrayList<Object> transformer = new ArrayList<Object>();
		ArrayList<Object> dataType = new ArrayList<Object>();
		ArrayList<Object> itemKey = new ArrayList<Object>();
		ArrayList<Object> formatString = new ArrayList<Object>();
		ArrayList<Object> fieldKeys = new ArrayList<Object>();
		ArrayList<ArrayList<DesignReportListItem>> listItems = new ArrayList<ArrayList<DesignReportListItem>>();

		for (int i = 0; i < arrLen; i++) {
			cellItem = cellArr.get(i);

			// 合并的单元格只有首格需要设定
			if (!cellItem.getMetaObject().isMerged() || cellItem.getMetaObject().isMergedHead()) {
				DesignReportFormat desFormat = cellItem.getFormat();

				transformer.add(desFormat == null ? "" : desFormat.getTransformer());
				dataType.add(desFormat == null ? 0 : desFormat.getDataType());
				itemKey.add(desFormat == null ? "" : desFormat.getItemKey());
				formatString.add(desFormat == null ? "" : desFormat.getFormatString());
				listItems.add(desFormat == null ? null : desFormat.getListItems());
				fieldKeys.add(desFormat == null ? null : desFormat.getFieldKeys());
			}
		}

		// 按相同条件处理
		String sameTransformer = PropertyValueUtil.getSameString(transformer);
		// Each list is reduced to a single common value. The null check below shows the type can
		// come back null; in that case only the transformer and type list are set, and the
		// per-type controls keep their previous contents.
		Integer sameDataType = PropertyValueUtil.getSameInt(dataType);
		String sameItemKey = PropertyValueUtil.getSameString(itemKey);
		String sameFormatString = PropertyValueUtil.getSameString(formatString);
		String sameFieldKeys = PropertyValueUtil.getSameString(fieldKeys);
		ArrayList<DesignReportListItem> sameListItems = this.getSameListItems(listItems);
		
		textTransformer.setText(sameTransformer);
		
		this.listDataType.setValueEx(sameDataType);
		if (sameDataType == null) {
			return;
		}
		// Only the controls of the common type are filled. For example, three cells all of type 5
		// with "$##,###.##" select that entry in the money list, while the other panes stay as
		// they were.
		switch (sameDataType) {
		case 1:	// 字典格式
			this.cmbTextFormatDict.setValueEx(sameItemKey);
			this.textDictFieldKeys.setValueEx(sameFieldKeys);
			break;
		case 2:	// 数字字符
			// Both the preset list and the free editor receive the string, so a pattern that is
			// not among the presets still shows in the editor that getFormatString reads.
			this.listNumberFormat.setValueEx(sameFormatString);
			this.formatEditor.setValueEx(sameFormatString);
			break;
		case 3:	// 枚举字段
			// initListItems always clears the grid first, so cells with differing item lists,
			// which give null here, leave the grid empty.
			this.initListItems(sameListItems, this.listFormatItemsGrid.getModel());
			break;
		case 4:	// 多枚举字段
			this.initListItems(sameListItems, this.multiFormatItemsGrid.getModel());
			break;
		case 5:	// 货币格式
			this.listMoneyFormat.setValueEx(sameFormatString);
			break;
		case 6:	// 日期显示格式
			this.listDateFormat.setValueEx(sameFormatString);
			break;
		case 7:	// 多字典
			this.cmbTextFormatMultiDict.setValueEx(sameItemKey);
			this.textMultiDictFieldKeys.setValueEx(sameFieldKeys);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回所有单元格相同的枚举项，无相同项或为空时返回null
	 * @param listItems
	 * @return
	 */
	private ArrayList<DesignReportListItem> getSameListItems(ArrayList<ArrayList<DesignReportListItem>> listItems) {
		// No entries means no cell passed the merge filter, for example when every selected cell
		// is a non-head part of a merge.
		if (listItems.size() == 0) {
			return null;
		} else {
			ArrayList<DesignReportListItem> firstItem = listItems.get(0);
			
			// A null or empty first list ends the check at once, so this method never returns an
			// empty list.
			if (firstItem == null || firstItem.size() == 0) {
				return null;
			}
			
			// Every list is compared position by position with the first, using equals on both
			// value and text, so order matters. For example, [(1,A),(2,B)] twice returns the first
			// list, while [(1,A),(2,C)] or a one-item list returns null. Index 0 compares the
			// first list with itself and always passes.
			for (int i = 0; i < listItems.size(); i++) {
				ArrayList<DesignReportListItem> listItem = listItems.get(i);
				
				if (listItem == null || firstItem.size() != listItem.size()) {
					return null;
				}
				
				for (int j = 0; j < firstItem.size(); j++) {
					DesignReportListItem firstItemEl = firstItem.get(j);
					DesignReportListItem sItemEl = listItem.get(j);
					
					if (!firstItemEl.getValue().equals(sItemEl.getValue()) ||
							!firstItemEl.getText().equals(sItemEl.getText())) {
						return null;
					}
				}
			}
			
			return firstItem;
		}
	}
	
	/**
	 * Clears the grid before anything else, so a null or empty list leaves it with no rows.
	 * Otherwise it appends one row per item in list order, with the value in column 0 and the text
	 * in column 1, matching the column order built by initGrid.
	 */
	private void initListItems(ArrayList<DesignReportListItem> listItems, EnGridModel grid) {
		grid.clearRow();
		
		if (listItems == null || listItems.size() == 0) {
			return;
		}
		
		int newRow;
		for (DesignReportListItem reportListItem : listItems) {
			// The index returned by addRow is the row that the two setValue calls write to.
			newRow = grid.addRow(-1, null);
			grid.setValue(newRow, 0, reportListItem.getValue(), false);
			grid.setValue(newRow, 1, reportListItem.getText(), false);
		}
	}
	
	/**
	 * Type 3 reads listFormatItemsGrid and type 4 reads multiFormatItemsGrid. Callers must have
	 * one of those types selected, because grid stays null for any other type. A grid with no rows
	 * yields null rather than an empty list.
	 */
	public ArrayList<DesignReportListItem> getListItems() {
		EnGridModel grid = null;
		int dataType = this.getDataType();

		if (dataType == 3) {
			grid = this.listFormatItemsGrid.getModel();
		} else if (dataType == 4){
			grid = this.multiFormatItemsGrid.getModel();
		}

		if (grid.getRowCount() == 0) {
			return null;
		} else {
			ArrayList<DesignReportListItem> listItems = new ArrayList<DesignReportListItem>();
			String value;
			String text;
			DesignReportListItem listItem;
			
			for (int i = 0; i < grid.getRowCount(); i++) {
				// Empty cells become "" and non-null cells go through TypeConvertor.toString, so
				// every returned item has a non-null value and text.
				value = grid.getValue(i, 0) == null ? "" : TypeConvertor.toString(grid.getValue(i, 0));
				text = grid.getValue(i, 1) == null ? "" : TypeConvertor.toString(grid.getValue(i, 1));
				
				listItem = new DesignReportListItem();
				listItem.setText(text);
				listItem.setValue(value);
				
				listItems.add(listItem);
			}
			
			return listItems;
		}
	}

	public String getTransformer() {
		return this.textTransformer.getText();
	}

	/**
	 * No selection maps to 0, the text type. Otherwise the selected value is cast to Integer,
	 * which holds because initDialog gives every type item an int id.
	 */
	public Integer getDataType() {
		Object dataTypeSel = this.listDataType.getValueEx();
		
		return dataTypeSel == null ? 0 : (Integer) dataTypeSel;
	}
	
	// 字典用itemKey 多字典格式用多选的itemKey
	public String getItemKey() {
		// Only types 1 and 7 carry a dictionary key, each read from its own combo. Every other
		// type, and an empty combo, yields "" rather than null.
		String itemKey = "";
		Object itemKeySel;
		int dataType = this.getDataType();

		if (dataType == 1) {
			itemKeySel = this.cmbTextFormatDict.getValueEx();
			itemKey = itemKeySel == null ? "" : (String) itemKeySel;
		} else if (dataType == 7){
			itemKeySel = this.cmbTextFormatMultiDict.getValueEx();
			itemKey = itemKeySel == null ? "" : (String) itemKeySel;
		}

		return itemKey;
	}
	
	// 字典用fieldKeys 多字典格式用多选的fieldKeys
	public String getFieldKeys() {
		// Types 1 and 7 read their own field-key text box and return its text as is. Every other
		// type yields "".
		String fieldKeys = "";
		int dataType = this.getDataType();

		if (dataType == 1) {
			fieldKeys = this.textDictFieldKeys.getText();
		} else if (dataType == 7){
			fieldKeys = this.textMultiDictFieldKeys.getText();
		}

		return fieldKeys;
	}

	/**
	 * Only types 2, 5 and 6 carry a format string, and all other types return "". Type 2 takes the
	 * editor's value, so typed patterns are kept. Types 5 and 6 take the value selected in their
	 * preset list.
	 */
	public String getFormatString() {
		String formatString = "";
		switch (this.getDataType()) {
		case 2:		// 数字
			formatString = (String)this.formatEditor.getEditorValue();
			break;
		case 5:		// 货币格式
			formatString = (String)this.listMoneyFormat.getValueEx();
			break;
		case 6:		// 日期显示格式
			formatString = (String)this.listDateFormat.getValueEx();
			break;
		}

		return formatString;
	}
	
	/**
	 * Builds the two-column grid used by both list-type panes. The "value" column is added first
	 * and "text" second, giving the indices 0 and 1 that initListItems and getListItems use. Both
	 * columns are 120 wide with text field editors, and only the value column's factory is built
	 * with true. A RepeatKeyGridListener is attached with this dialog and the model.
	 */
	private EnGridEx initGrid() {
		EnGridModel model = new EnGridModel();
		EnGridColumn column;
		String columnId;
		String columnCaption;

		columnId = "value";
		columnCaption = StringTable.getString("Report","CellFormatListItemValue");
		column = new EnGridColumn(model, columnId, columnCaption);
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, column);

		columnId = "text";
		columnCaption = StringTable.getString("Report","CellFormatListItemText");
		column = new EnGridColumn(model, columnId, columnCaption);
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);

		EnGridEx grid = new EnGridEx(model);
		grid.setListener(new RepeatKeyGridListener(this, model));

		return grid;
	}
}
