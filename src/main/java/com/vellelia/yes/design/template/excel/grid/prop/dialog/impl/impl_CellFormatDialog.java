/*
 * Builds a JavaFX dialog that edits a MetaExcelFormat for an Excel template cell: showContent
 * loads a format into the controls, and getContent builds a new format from them. The selected
 * data type drives the dialog, since it decides which panel is visible, and the format-string and
 * list-item getters and setters all read it to pick the control they work on. The dictionary combo
 * boxes take their choices from dictKeyItems, which is filled from the form cache before any
 * control is built. List items are edited in two-column grids made by initGrid, which refuse
 * duplicate values.
 */
package com.vellelia.yes.design.template.excel.grid.prop.dialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.ListItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExListBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

/**
 * Dialog with a list of seven data types on the left and one panel per type stacked in the same
 * cell on the right; only the panel for the selected type is shown.
 */
@SuppressWarnings("unchecked")
public class impl_CellFormatDialog extends Dialog<ButtonType> {
	
	/**
	 * Shared by both dictionary combo boxes. Each entry stores the form key as its value and "key
	 * caption" as its shown text.
	 */
	private ObservableList<ComboItem> dictKeyItems = FXCollections.observableArrayList();
	private ArrayList<String> list = null;
	/**
	 * Replaced by a new list on each getListItems call, and that list is what the call returns.
	 */
	private List<MetaExcelListItem> items = null;
	
	private EnGridPane dataTypePane = null;	/** 数据类型选择面板 **/  
	private Label labelDataType = null;
	private ExListBox listDataType = null;
	
	private EnGridPane textFormat = null;	/** 普通文本面板 **/
	
	//字典格式的设置
	private EnGridPane dictFormat = null;	/** 字典值面板 **/
	private Label labelTextFormatDict = null;
	private ExComboBox cmbTextFormatDict  = null;
	
	private Label labelDictTextFieldKeys = null; /** 字典用来显示的使用不同标题时使用的字段项集合 */
	private ExTextField textDictFieldKeys = null;
	
	//数值格式的设置
	private EnGridPane numberFormat = null;	/** 数值面板 **/
	private Label labelNumberFormat = null;
	private ExListBox listNumberFormat = null;
	private ExTextField formatEditor = null;
	/**
	 * Holds the editor text from when formatEditor last gained focus. The focus listener compares
	 * against it when focus is lost.
	 */
	private String oldFormat = null;
	
	//列表项的设置
	private EnGridPane listFormat = null;	/** 列表项格式设置面板 **/
	
	
	/** 列表选择项  **/
	private Label labelListFormatItems = null;
	private EnGridEx listFormatItemsGrid = null;
	
	
	/** 多选列表项格式设置 **/
	private EnGridPane multiListFormat = null;
	private Label labelMultiListFormatItems = null;
	private EnGridEx multiFormatItemsGrid = null;
	
	
	/** 货币格式设置面板 **/
	private EnGridPane moneyFormat = null;	
	private Label labelMoneyFormat = null;
	private ExListBox listMoneyFormat = null;
	
	/** 时间日期格式设置 **/
	private EnGridPane dateFormat = null;
	private Label labelDateFormat = null;
	private ExListBox listDateFormat = null;
	
	
	
	/** 多选字典格式 **/
	private EnGridPane multiDictFormat = null;
	private Label labelTextFormatMultiDict = null;
	private ExComboBox cmbTextFormatMultiDict = null;
	
	private Label labelMultiDictTextFieldKeys = null; /** 字典用来显示的使用不同标题时使用的字段项集合 */
	private ExTextField textMultiDictFieldKeys = null;
	
	
	public impl_CellFormatDialog(IPropertyObject object){
		this.setTitle(StringTable.getString("Grid", "CellDate"));
		this.getDialogPane().autosize();
		this.setResizable(false);
		
		// getItems runs before initDialog, so both combo boxes are handed a list that is already
		// filled.
		getItems();
		initDialog();
	}
	
	/**
	 * Fills dictKeyItems once, in cache order; both dictionary combo boxes share this list.
	 */
	private void getItems(){
		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		// The count is read once, at construction, so forms added to the cache later do not appear
		// in this dialog.
		int sizes = cacheFormList.size();
		for (int i = 0; i < sizes; i++) {
			CacheForm cacheForm = cacheFormList.get(i);
			// 只收集字典类型的表单
			if (cacheForm.getType() == 2) {
				String key = cacheForm.getKey();
				String caption = cacheForm.getCaption();
				// Shown as key and caption joined by a space, while the stored value is only the
				// key.
				String showText = key + " " + caption;
				ComboItem dictKeyItem = new ComboItem(key, showText);
				dictKeyItems.add(dictKeyItem);
			}
		}
	}
	
	private void initDialog(){
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		dataTypePane = new EnGridPane();
		// Column 0 holds the type label and list, and column 1 holds the stacked type panels. Row
		// 0 is the label row and row 1 the list row.
		dataTypePane.addColumn(new DefSize(0, 100));
		dataTypePane.addColumn(new DefSize(0, 300));
		dataTypePane.addRow(new DefSize(0, 30));
		dataTypePane.addRow(new DefSize(0, 170));
		
		labelDataType = new Label(StringTable.getString("Grid", "CellFormatType"));
		dataTypePane.addNode(labelDataType, 0, 0, 1, 1);
		
		listDataType = new ExListBox();
		listDataType.setItems(FXCollections.observableArrayList(
				new ListItem(0, StringTable.getString("Grid", "CellString")),
				new ListItem(1, StringTable.getString("Grid", "CellDict")),
				new ListItem(2, StringTable.getString("Grid", "CellNumber")),
				new ListItem(3, StringTable.getString("Grid", "CellList")),
				new ListItem(4, StringTable.getString("Grid", "CellMultiList")),
				new ListItem(5, StringTable.getString("Grid", "CellMoney")),
				new ListItem(6, StringTable.getString("Grid", "CellDate"))
				));
		// The selected index matches the ListItem values 0 to 6, so each panel is shown only when
		// its index is picked; multiDictFormat is never shown.
		listDataType.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if (newValue != null) {
					// A cleared selection gives -1, which matches no index, so every panel is
					// hidden.
					int index = newValue.intValue();
					EnGridPane.setChildVisible(textFormat, index == 0);
					EnGridPane.setChildVisible(dictFormat, index == 1);
					EnGridPane.setChildVisible(numberFormat, index == 2);
					EnGridPane.setChildVisible(listFormat, index == 3);
					EnGridPane.setChildVisible(multiListFormat, index == 4);
					EnGridPane.setChildVisible(moneyFormat, index == 5);
					EnGridPane.setChildVisible(dateFormat, index == 6);
					// The visibility flags only take effect after the pane lays out again, so a
					// new layout pass is requested here.
					dataTypePane.requestLayout();
				}
			}
		});
		// The type list sits in column 0, row 1, under its label.
		dataTypePane.addNode(listDataType, 0, 1, 1, 1);

		textFormat = new EnGridPane(true);
		// Every panel starts hidden, so the right side stays empty until a type is selected.
		EnGridPane.setChildVisible(textFormat, false);
		textFormat.addColumn(new DefSize(1, 100));
		textFormat.addRow(new DefSize(0, 30));
		textFormat.addNode(new Label(StringTable.getString("Grid", "CellFormatUndefined")), 0, 0, 1, 1);
		
		// Every type panel spans both rows of column 1, so they overlap, and the visibility flags
		// decide which one is seen.
		dataTypePane.addNode(textFormat, 1, 0, 1, 2);
		
		// Holds the row number each addRow returns, so nodes go into the row just added.
		int rowIndex = -1;
		
		dictFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(dictFormat, false);
		dictFormat.addColumn(new DefSize(0, 100));
		dictFormat.addColumn(new DefSize(1, 100));
		
		// The first addRow gives row 0, used for the combo box. The next call gives row 1, used
		// for the field keys.
		rowIndex = dictFormat.addRow(new DefSize(0, 30));
		
		labelTextFormatDict = new Label(StringTable.getString("Grid", "CellDict"));
		dictFormat.addNode(labelTextFormatDict, 0, rowIndex, 1, 1);
					
		cmbTextFormatDict = new ExComboBox();
		cmbTextFormatDict.setItems(dictKeyItems);
		dictFormat.addNode(cmbTextFormatDict, 1, rowIndex, 1, 1);
		
		rowIndex = dictFormat.addRow(new DefSize(0, 30));
		
		labelDictTextFieldKeys = new Label(StringTable.getString("Grid", "CellDictString"));
		textDictFieldKeys = new ExTextField();
		dictFormat.addNode(textDictFieldKeys, 1, rowIndex, 1, 1);
		dictFormat.addNode(labelDictTextFieldKeys, 0, rowIndex, 1, 1);
		
		dataTypePane.addNode(dictFormat, 1, 0, 1, 2);
		
		numberFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(numberFormat, false);
		numberFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = numberFormat.addRow(new DefSize(0, 30));
		
		labelNumberFormat = new Label(StringTable.getString("Grid", "CellNumberString"));
		numberFormat.addNode(labelNumberFormat, 0, rowIndex, 1, 1);
		
		// Rows of the number panel, top to bottom: label, preset list, then the free-text editor
		// below it.
		rowIndex = numberFormat.addRow(new DefSize(0, 120));
		
		listNumberFormat = new ExListBox();
		listNumberFormat.setItems(FXCollections.observableArrayList(
				new ListItem("###.##%", "###.##%"),
				new ListItem("###.00%", "###.00%"),
				new ListItem("###.##", "###.##"),
				new ListItem("##,###.##", "##,###.##"),
				new ListItem("##,###.00", "##,###.00")
				));
		numberFormat.addNode(listNumberFormat, 0, rowIndex, 1, 1);
		
		listNumberFormat.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ListItem>() {
			@Override
			public void changed(ObservableValue<? extends ListItem> observable, ListItem oldValue, ListItem newValue) {
				// Picking a preset copies it into the editor, which getFormatString then reads for
				// the number type.
				formatEditor.setValueEx((String) listNumberFormat.getValueEx());
			}
		});
		
		rowIndex = numberFormat.addRow(new DefSize(1, 100));
		
		formatEditor = new ExTextField();
		// Runs on both focus gain and focus loss. oldValue is the previous focus state, so true
		// means the editor has just lost focus.
		formatEditor.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// On focus loss the typed text is compared with the text held when focus arrived;
				// only a changed text that equals a preset moves the list selection, so the list
				// follows manual typing.
				if (oldValue) {
					String format = (String) formatEditor.getEditorValue();
					if (format.equals(oldFormat)) {
						return;
					}
					// getIndex gives -1 when the typed text matches no preset, for example
					// "#.###", and the list selection is then left as it was.
					int index = listNumberFormat.getIndex(format);
					if (index != -1) {
						listNumberFormat.setValueEx(format);
					}
				} else {
					// On focus gain the current text is saved as the baseline for that comparison.
					oldFormat = (String) formatEditor.getEditorValue();
				}
			}
		});
		
		numberFormat.addNode(formatEditor, 0, rowIndex, 1, 1);
		
		dataTypePane.addNode(numberFormat, 1, 0, 1, 2);
		
		listFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(listFormat, false);
		listFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = listFormat.addRow(new DefSize(0, 30));
		
		labelListFormatItems = new Label(StringTable.getString("Grid", "CellList"));
		listFormat.addNode(labelListFormatItems, 0, rowIndex, 1, 1);
		
		rowIndex = listFormat.addRow(new DefSize(1, 100));
		
		listFormatItemsGrid = initGrid();
		// Row 1 is written directly; it is the row just added, as rowIndex would give.
		listFormat.addNode(listFormatItemsGrid, 0 , 1, 1, 1);
		
		dataTypePane.addNode(listFormat, 1, 0, 1, 2);
		
		multiListFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(multiListFormat, false);
		multiListFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = multiListFormat.addRow(new DefSize(0, 30));
		
		labelMultiListFormatItems = new Label(StringTable.getString("Grid", "CellList"));
		multiListFormat.addNode(labelMultiListFormatItems, 0, rowIndex, 1, 1);
		
		rowIndex = multiListFormat.addRow(new DefSize(1, 100));
		
		multiFormatItemsGrid = initGrid();
		multiListFormat.addNode(multiFormatItemsGrid, 0 , rowIndex, 1, 1);
		
		dataTypePane.addNode(multiListFormat, 1, 0, 1, 2);
		
		moneyFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(moneyFormat, false);
		moneyFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = moneyFormat.addRow(new DefSize(0, 30));
		
		labelMoneyFormat = new Label(StringTable.getString("Grid", "CellNumberString"));
		moneyFormat.addNode(labelMoneyFormat, 0, rowIndex, 1, 1);
		
		rowIndex = moneyFormat.addRow(new DefSize(1, 100));
		
		listMoneyFormat = new ExListBox();
		listMoneyFormat.setItems(FXCollections.observableArrayList(
				new ListItem("$##,###.##", "$##,###.##"),
				new ListItem("￥##,###.##", "￥##,###.##")
				));
		// Only these two currency patterns can be chosen, since the money type has no free-text
		// editor.
		moneyFormat.addNode(listMoneyFormat, 0 , rowIndex, 1, 1);
		
		dataTypePane.addNode(moneyFormat, 1, 0, 1, 2);
		
		dateFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(dateFormat, false);
		dateFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = dateFormat.addRow(new DefSize(0, 30));
		
		labelDateFormat = new Label(StringTable.getString("Grid", "CellDate"));
		dateFormat.addNode(labelDateFormat, 0, rowIndex, 1, 1);
		
		rowIndex = dateFormat.addRow(new DefSize(1, 100));
		
		listDateFormat = new ExListBox();
		listDateFormat.setItems(FXCollections.observableArrayList(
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
				new ListItem("yyyy-MM", "yyyy-MM")
				));
		// As with money, the date type returns only one of these listed patterns.
		dateFormat.addNode(listDateFormat, 0 , rowIndex, 1, 1);
		
		dataTypePane.addNode(dateFormat, 1, 0, 1, 2);
		
		multiDictFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(multiDictFormat, false);
		multiDictFormat.addColumn(new DefSize(0, 100));
		multiDictFormat.addColumn(new DefSize(1, 100));
		
		rowIndex = multiDictFormat.addRow(new DefSize(0, 30));
		
		labelTextFormatMultiDict = new Label(StringTable.getString("Grid", "CellDict"));
		multiDictFormat.addNode(labelTextFormatMultiDict, 0, rowIndex, 1, 1);
					
		cmbTextFormatMultiDict = new ExComboBox();
		cmbTextFormatMultiDict.setItems(dictKeyItems);
		multiDictFormat.addNode(cmbTextFormatMultiDict, 1, rowIndex, 1, 1);
		
		rowIndex = multiDictFormat.addRow(new DefSize(0, 30));
		
		// This label takes its text straight from the string rather than from StringTable.
		labelMultiDictTextFieldKeys = new Label("CellDictString");
		textMultiDictFieldKeys = new ExTextField();
		multiDictFormat.addNode(textMultiDictFieldKeys, 1, rowIndex, 1, 1);
		multiDictFormat.addNode(labelMultiDictTextFieldKeys, 0, rowIndex, 1, 1);
		
		dataTypePane.addNode(multiDictFormat, 1, 0, 1, 2);
		
		this.getDialogPane().setContent(dataTypePane);
	}
	
	/** 初始子表格 **/
	private EnGridEx initGrid(){
		EnGridModel model = new EnGridModel();
		
		// The key "value" is what the duplicate check in fireValueChanging looks for.
		EnGridColumn column = new EnGridColumn(model, "value", StringTable.getString("Grid", "ItemValue"));
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		// Column 0 holds the item value and column 1 the text; setListItems and getListItems rely
		// on this order.
		model.addColumn(-1, column);
		
		column = new EnGridColumn(model, "text", StringTable.getString("Grid", "ItemText"));
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		
		EnGridEx grid = new EnGridEx(model);
		// Only fireValueChanging does any work. The row hooks return true, so every add, remove
		// and move is allowed.
		grid.setListener(new IEnGridListener() {
			public void fireValueChanged(int rowIndex, int colIndex) {
				
			}
			public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
					RefObject<String> refMessage) {
				// model is the grid model created above, captured by this listener. Its column
				// order is the one fixed in initGrid.
				EnGridColumn column = model.getColumn(colIndex);
				String key = column.getKey();
				// Only the value column is checked: a non-empty value is refused if another row
				// already holds the same value ignoring case, for example "A" beside "a". Empty
				// values are always allowed.
				if (key.equals("value")) {
					String strNewValue = TypeConvertor.toString(newValue);
					if (strNewValue.isEmpty()) {
						return true;
					}
					for (int i = 0; i < model.getRowCount(); i++) {
						// Skipping the edited row lets a value be retyped in its own row. For
						// example, changing "a" to "A" in row 2 passes when no other row holds
						// "a".
						if (i != rowIndex) {
							String s = TypeConvertor.toString(model.getCell(i, colIndex).getValue());
							if (!s.isEmpty() && s.equalsIgnoreCase(strNewValue)) {
								// The prompt is shown before false is returned, and returning
								// false rejects the edit.
								DialogUtil.showPromptDialog(StringTable.getString("Grid", "RepeatKey"));
								return false;
							}
						}
					}
				}
				return true;
			}
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				
			}
			
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
				
			}
			
			public void fireButtonClicked(int rowIndex, int colIndex) {
				
			}
		});
		return grid;
	}
	
	/**
	 * 获取单元格的数据类型
	 * @return 0/默认普通文本；1/字典选择；2/数字格式；3/列表；4/多选列表；5/货币；6/日期
	 */
	public Integer getDataType() {
		Object value = listDataType.getValueEx();
		// No selection reads as 0, the plain-text type. Otherwise the selected ListItem's Integer
		// value, 0 to 6, is returned.
		return value == null ? 0 : (Integer) value;
	}

	public void setDataType(int value) {
		// The value is matched against the ListItem values, which equal the list indices 0 to 6,
		// so this also drives the index listener that picks the visible panel.
		listDataType.setValueEx(value);
	}

	/** 获取字典的关键字 **/
	public String getItemKey() {
		String itemKey = "";
		Object value = cmbTextFormatDict.getValueEx();
		// A combo box with no selection gives an empty key rather than null.
		itemKey = value == null ? "" : (String) value;
		return itemKey;
	}

	public void setItemKey(String value) {
		cmbTextFormatDict.setValueEx(value);
	}
	
	/** 获取显示的属性值集合，如果为空，则表示默认显示关键字Key **/
	public String getFieldKeys() {
		String fieldKeys = textDictFieldKeys.getText();
		return fieldKeys;
	}
	
	public void setFieldKeys(String value) {
		textDictFieldKeys.setText(value);
	}
	
	/** 获取格式字符串 **/
	public String getFormatString(){
		Integer dataType = getDataType();
		String formatString = "";
		// getDataType never returns null, so unboxing the Integer for the switch cannot fail.
		switch (dataType) {
		case 0:
			// Plain text stores the fixed string "Text". Types 1, 3 and 4 reach the default branch
			// and give an empty string.
			formatString = "Text";
			break;
		case 2:
			// The editor text is used, not the preset list, so a hand-typed pattern such as
			// "#,##0.0" is kept.
			formatString = (String) formatEditor.getEditorValue();
			break;
		case 5:
			// Money and date give the selected preset exactly as listed, for example "yyyy-MM-dd"
			// for the date type.
			formatString = (String) listMoneyFormat.getValueEx();
			break;
		case 6:
			formatString = (String) listDateFormat.getValueEx();
			break;
		default:
			break;
		}
		
		return formatString;
	}
	
	/**
	 * Reads the type already selected, so setDataType must run first, as showContent does.
	 */
	public void setFormatString(String value){
		Integer dataType = getDataType();
		switch (dataType) {
		case 2:
			// For type 2 only the editor receives the text, and the number preset list is not
			// moved here.
			formatEditor.setEditorValue(value);
			break;
		case 5:
			listMoneyFormat.setValueEx(value);
			break;
		case 6:
			listDateFormat.setValueEx(value);
			break;
		default:
			break;
		}
	}
	
	/** 设置列表项的集合 **/
	public void setListItems(List<MetaExcelListItem> items){
		EnGridModel model = null;
		int dataType = getDataType();
		// The grid is chosen by the current type: 3 uses the single-select list grid and 4 the
		// multi-select grid.
		if (dataType == 3) {
			model = listFormatItemsGrid.getModel();
		} else if (dataType == 4) {
			model = multiFormatItemsGrid.getModel();
		}
		
		MetaExcelListItem item = null;
		String value = "";
		String text = "";
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				value = item.getValue();
				text = item.getText();
				// Each item adds one row. The loop then writes its value into column 0 and its
				// text into column 1 at row i.
				model.addRow(-1, null);
				model.setValue(i, 0, value, true);
				model.setValue(i, 1, text, true);
			}
		}
		
	}
	
	public List<MetaExcelListItem> getListItems(){
		
		// Each call fills a new list, so a list returned earlier is not added to again.
		items = new ArrayList<MetaExcelListItem>();
		
		MetaExcelListItem item = null;
		EnGridModel model = null;
		int dataType = getDataType();
		// Same grid choice as in setListItems, so items are read back from the grid they were
		// loaded into.
		if (dataType == 3) {
			model = listFormatItemsGrid.getModel();
		} else if (dataType == 4) {
			model = multiFormatItemsGrid.getModel();
		}
		// An empty grid gives null instead of an empty list.
		if (model.getRowCount() == 0) {
			return null;
		}
		String value = "";
		String text = "";
		
		// Rows are read in grid order, so the returned list keeps the order shown in the dialog.
		for (int i = 0; i < model.getRowCount(); i++) {
			// Missing cells become empty strings, so each item has a non-null value and text.
			value = model.getValue(i, 0) == null ? "" : TypeConvertor.toString(model.getValue(i, 0));
			text = model.getValue(i, 1) == null ? "" : TypeConvertor.toString(model.getValue(i, 1));
			
			item = new MetaExcelListItem();
			item.setText(text);
			item.setValue(value);
			items.add(item);
		}
		
		return items;
		
	}
	
	private MetaExcelFormat format = null;

	public Object getContent() {

		format = new MetaExcelFormat();
		// The current type is stored first and then decides which of the three branches below
		// fills the rest.
		format.setDataType(this.getDataType());

		// Field keys are only stored for the dictionary type; the other types leave them as
		// MetaExcelFormat creates them.
		if (this.getDataType() == 1) {
			format.setItemKey(this.getItemKey());
			format.setFieldKeys(this.getFieldKeys());
			format.setFormatString("");
			format.setListItems(null);
		} else if ((this.getDataType() == 3) || (this.getDataType() == 4)) {
			format.setItemKey("");
			format.setFormatString("");
			format.setListItems(this.getListItems());
		} else {
			format.setItemKey("");
			format.setFormatString(this.getFormatString());
			format.setListItems(null);
		}

		return format;
	}

	public void showContent(Object value) {
		// A null value leaves every control at its default, which gives type 0 on read back.
		format = (MetaExcelFormat) value;
		if (format != null) {
			// The type is set before the format string and list items, because both setters choose
			// their target control from it.
			setDataType(format.getDataType());
			// Field keys and item key are applied whatever the type, so switching to the
			// dictionary panel afterwards still shows the stored values.
			setFieldKeys(format.getFieldKeys());
			setFormatString(format.getFormatString());
			setItemKey(format.getItemKey());
			// The list items go into the grid picked by the type set above.
			setListItems(format.getListItems());
		}
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
	}
	
}
