/*
 * Builds a modal dialog for choosing how one or more grid cells format their content, then writes
 * the choice back into each cell's format model. The constructor runs three steps in a fixed
 * order: it collects dictionary keys from cached forms, builds every control, and then preloads
 * the controls from the cell's current format when exactly one cell was passed. A list of seven
 * data-type codes (0 string, 1 dict, 2 number, 3 list, 4 multi list, 5 money, 6 date) decides
 * which controls the getters read. commitSettings copies the dialog's values into every cell.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.ListItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExListBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;
import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;

/**
 * The getters and setters below pick their source control from the selected data-type code, so a
 * data type has to be set before the format string or list items that depend on it.
 */
public class impl_CellFormatDialog extends Dialog<ButtonType> {
	
	/**
	 * Filled once by getItems before any control exists, and then passed as the item list of both
	 * the dict and the multi-dict combo boxes, so both offer the same keys.
	 */
	private ObservableList<ComboItem>	dictKeyItems	= FXCollections.observableArrayList(); 	// Dict keys collected from forms
	  
	// Base widget: list and pane
	EnGridPane				dataTypePane			= null; // Form pane
	private Label			labelDataType			= null; // DataType label
	/**
	 * Each item's value is the Integer data-type code 0 to 6 defined in initDialog; getDataType
	 * and setDataType go through this value.
	 */
	private ExListBox		listDataType			= null; // DataType list box
	
	// Plain Text
	EnGridPane	textFormat				= null;	// For plain text, means no format
	
	// String dict
	EnGridPane		dictFormat				= null; 			// Dict Type pane
	private Label	labelTextFormatDict		= null; 			// Label of the dict combo box
	private ExComboBox	cmbTextFormatDict	= null; 			// ComboBox ItemKey
	private Label	labelDictTextFieldKeys	= null; 			// Label "FieldKeys"
	private ExTextField	textDictFieldKeys	= null; 			// Field keys editor
	
	// Number
	EnGridPane		numberFormat			= null; 			// Number Type pane
	private Label	labelNumberFormat		= null; 			// Label of the number formats
	/**
	 * Selection changes here go to ListNumberFormatListener, but getFormatString never reads this
	 * list; the number format string comes only from formatEditor.
	 */
	ExListBox				listNumberFormat		= null; 			// List box of number formats
	/**
	 * For data type 2 this editor is the only place getFormatString and setFormatString read or
	 * write the number format.
	 */
	ExTextField					formatEditor			= null;			// Format editor
	
	String		oldFormat				= null; 			// Keep original format, do not handle
	
	// List item
	EnGridPane		listFormat				= null; 			// List Type pane
	private Label			labelListFormatItems	= null; 			// Label of the list items
	/**
	 * Backs data type 3; column 0 holds item values and column 1 holds item texts, in the order
	 * initGrid creates them.
	 */
	private EnGridEx			listFormatItemsGrid		= null; 			// Grid of list items
	
	// Multi list item
	EnGridPane					multiListFormat			= null; 			// Multi list Type pane
	private Label	labelMultiListFormatItems	= null; 			// Label of the list items
	/**
	 * Backs data type 4, with the same two-column layout as listFormatItemsGrid.
	 */
	private EnGridEx	multiFormatItemsGrid	= null; 			// Grid of list items
	
	// Money item
	EnGridPane		moneyFormat				= null; 			// Money Type pane
	private Label	labelMoneyFormat		= null; 			// Label of the money formats
	private ExListBox		listMoneyFormat			= null; 			// List box of money formats
	
	// Date type
	EnGridPane		dateFormat				= null; 			// Date Type pane
	private Label	labelDateFormat			= null; 			// Label of the date formats
	private ExListBox		listDateFormat			= null; 			// List box of date formats
	
	// Multi dict
	private EnGridPane		multiDictFormat			= null; 		// Multi dict Type pane
	private Label	labelTextFormatMultiDict	= null; 			// Label of the dict combo box
	private ExComboBox	cmbTextFormatMultiDict	= null; 			// ComboBox ItemKey
	private Label	labelMultiDictTextFieldKeys	= null; 			// Label "FieldKeys"
	private ExTextField	textMultiDictFieldKeys	= null; 			// Field keys editor
	
	// Cell models
	private List<AbstractGridCellModel<?>> lstCells = null;		// Cell models

	// Construct function
	public impl_CellFormatDialog(List<AbstractGridCellModel<?>> lstCells) {
		
		this.setTitle(StringTable.getString("Grid", "CellProperties"));
		
		this.lstCells = lstCells;
		
		// Resize
		this.getDialogPane().autosize();
		this.setResizable(false);
		
		// The order matters: initDialog hands dictKeyItems to the combo boxes, and initContent
		// writes into controls that only exist once initDialog has run.
		this.getItems();
		this.initDialog();
		this.initContent();
	}
	
	/**
	 * Scans every cached form and turns each qualifying one into a combo item whose value is the
	 * form's key and whose text is the key followed by the caption.
	 */
	private void getItems() {
		CacheFormList lstForm = Cache.getInstance().getFormList();
		int size = lstForm.size();
		
		for (int i = 0; i < size; i++) {
			CacheForm cacheForm = lstForm.get(i);
			// Only forms whose type is 2, 6 or 7 become dictionary choices.
			if (2 == cacheForm.getType() || 6 == cacheForm.getType() || 7 == cacheForm.getType()) {
				String itemKey;
				CacheDataObject object;
				// Uses the data object's key when the data source has a data object, and otherwise
				// falls back to the data source's reference key.
				if ((object = cacheForm.getDataSource().getDataObject()) != null) {
					itemKey = object.getKey();
				} else {
					itemKey = cacheForm.getDataSource().getRefKey();
				}
				// Skips forms with an empty key; for example, key "Dept" with caption "Department"
				// yields value "Dept" and text "Dept Department".
				if (itemKey.length() != 0) {
					String itemText = cacheForm.getCaption();
					itemText = itemKey + " " + itemText;
					ComboItem comboItem = new ComboItem(itemKey, itemText);
					dictKeyItems.add(comboItem);
				}
			}
		}
	}
	
	private void initDialog() {
		// OK and CLOSE are the dialog's only buttons; commitSettings is public and is not tied to
		// either button here.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		dataTypePane = new EnGridPane();
		dataTypePane.getStylesheets().add(FxWidgets.getCss());
		// Layout: column widths
		dataTypePane.addColumn(new DefSize(0, 100));
		// The outer grid has two columns, the type picker on the left and the type-specific pane
		// on the right, and two rows: 30 for the caption and 170 for the lists.
		dataTypePane.addColumn(new DefSize(0, 300));
		// Row 1
		dataTypePane.addRow(new DefSize(0, 30));	// DataType
		// Row 2
		dataTypePane.addRow(new DefSize(0, 170));
		
		// Row 1: labelDataType 
		labelDataType = new Label(StringTable.getString("Grid", "CellFormatType"));
		// Puts the caption in column 0, row 0, above the type list in column 0, row 1.
		dataTypePane.addNode(labelDataType, 0, 0, 1, 1);

		// Row 2: listBox: dataType
		listDataType = new ExListBox();
		// Fill items
		ObservableList<ListItem> listDataTypeItems = FXCollections.observableArrayList(
				new ListItem(0, StringTable.getString("Grid", "CellString")),
				new ListItem(1, StringTable.getString("Grid", "CellDict")),
				new ListItem(2, StringTable.getString("Grid", "CellNumber")),
				new ListItem(3, StringTable.getString("Grid", "CellList")),
				new ListItem(4, StringTable. getString("Grid", "CellMultiList")),
				new ListItem(5, StringTable.getString("Grid", "CellMoney")),
				new ListItem(6, StringTable.getString("Grid", "CellDate"))
		);
		
		// The list values are the codes 0 to 6 that getDataType returns and that getFormatString,
		// getListItems and commitSettings switch on.
		listDataType.setItems(listDataTypeItems);
		// Register the listener for reacting selected change
		listDataType.getSelectionModel().selectedIndexProperty().addListener(new FormatTypeListener(this));
		
		dataTypePane.addNode(listDataType, 0, 1, 1, 1);
		
		// PlainText (PanelText)
		textFormat = new EnGridPane(true);
		// Every type pane starts hidden and is added at the same spot, column 1 spanning both
		// rows, so the panes overlap and their visibility decides which one shows.
		EnGridPane.setChildVisible(textFormat, false); // Default invisible
		// Single column layout
		textFormat.addColumn(new DefSize(1, 100));
		// 	Row 1
		textFormat.addRow(new DefSize(0, 30));
		// Only a hint label, no format controls
		textFormat.addNode(new Label(StringTable.getString("Grid", "CellFormatUndefined")), 0, 0, 1, 1);
		// Dict, number, list, multi-list, money, date and multi-dict panes are stacked in this
		// same column 1 cell as well.
		dataTypePane.addNode(textFormat, 1, 0, 1, 2); // Column 1: Span 2 rows

		// Dict Type
		dictFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(dictFormat, false); // Initial non-visible 
		
		// In order to set the width of every column
		dictFormat.addColumn(new DefSize(0, 100));
		dictFormat.addColumn(new DefSize(1, 100));
		
		// 	Row 1
		int row;
		row = dictFormat.addRow(new DefSize(0, 30));
		labelTextFormatDict = new Label(StringTable.getString("Grid", "CellDict"));
		dictFormat.addNode(labelTextFormatDict, 0, row, 1, 1);
		// 	ComboBox: ItemsKey
		cmbTextFormatDict = new ExComboBox();
		//  Initial values
		cmbTextFormatDict.setItems(dictKeyItems);
		// The combo box gets dictKeyItems itself, so it shows whatever getItems collected; its
		// value is a form key, read back by getItemKey.
		dictFormat.addNode(cmbTextFormatDict, 1, row, 1, 1);
		
		// 	Row 2: ItemsFieldKeys
		row = dictFormat.addRow(new DefSize(0, 30));
		labelDictTextFieldKeys = new Label(StringTable.getString("Grid", "CellDictString"));
		textDictFieldKeys = new ExTextField();
		dictFormat.addNode(textDictFieldKeys, 1, row, 1, 1);
		dictFormat.addNode(labelDictTextFieldKeys, 0, row, 1, 1);
		
		dataTypePane.addNode(dictFormat, 1, 0, 1, 2);	// Column 1: Span 2 rows
		
		
		// Number Type
		numberFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(numberFormat, false); // Initial non-visible
		
		// 	Row 1: Number format Label
		numberFormat.addColumn(new DefSize(1, 100));
		row = numberFormat.addRow(new DefSize(0, 30));
		labelNumberFormat = new Label(StringTable.getString("Grid", "CellNumberString"));
		numberFormat.addNode(labelNumberFormat, 0, row, 1, 1);
		
		row = numberFormat.addRow(new DefSize(0, 120));
		
		// 	List box: number format
		listNumberFormat = new ExListBox();
		// Fill items
		listNumberFormat.setItems(FXCollections.observableArrayList(
			new ListItem("###.##%", "###.##%"),
			new ListItem("###.00%", "###.00%"),
			new ListItem("###.##", "###.##"),
			new ListItem("##,###.##", "##,###.##"),
			new ListItem("##,###.00", "##,###.00")
		));
		numberFormat.addNode(listNumberFormat, 0, row, 1, 1);
		// Only the selected item is passed to the listener; whatever it does, getFormatString
		// reads the text editor for type 2, not this list.
		listNumberFormat.getSelectionModel().selectedItemProperty().addListener(new ListNumberFormatListener(this));
		
		// 	TextField
		row = numberFormat.addRow(new DefSize(1, 100));
		formatEditor = new ExTextField();
		// Add FocusListener to text field
		formatEditor.focusedProperty().addListener(new FormatEditorFocusListener(this));
		// The editor sits in the last row, which stretches, below the fixed 120-high list of
		// preset number formats.
		numberFormat.addNode(formatEditor, 0, row, 1, 1);
		
		dataTypePane.addNode(numberFormat, 1, 0, 1, 2);	// Number Type
		
		// ListType
		listFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(listFormat, false); // Initial non-visible
		
		// 	Row 1: List items Label
		listFormat.addColumn(new DefSize(1, 100));
		row = listFormat.addRow(new DefSize(0, 30));
		labelListFormatItems = new Label(StringTable.getString("Grid", "CellList"));
		listFormat.addNode(labelListFormatItems, 0, row, 1, 1);
		row = listFormat.addRow(new DefSize(1, 100));
		listFormatItemsGrid = initGrid();
		// Row 1 is the stretching row added just above, so the grid fills the space left under the
		// label.
		listFormat.addNode(listFormatItemsGrid, 0, 1, 1, 1);
		
		dataTypePane.addNode(listFormat, 1, 0, 1, 2);
		
		// Multi list
		multiListFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(multiListFormat, false); // Initial non-visible
		
		//	Row 1: List items Label
		multiListFormat.addColumn(new DefSize(1, 100));
		row = multiListFormat.addRow(new DefSize(0, 30));
		labelMultiListFormatItems = new Label(StringTable.getString("Grid", "CellList"));
		multiListFormat.addNode(labelMultiListFormatItems, 0, row, 1, 1);
		row = multiListFormat.addRow(new DefSize(1, 100));
		multiFormatItemsGrid = initGrid();
		multiListFormat.addNode(multiFormatItemsGrid, 0, row, 1, 1);
		
		dataTypePane.addNode(multiListFormat, 1, 0, 1, 2);
		
		// Money format
		moneyFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(moneyFormat, false); // Initial non-visible
		
		// 	Row 1: Money format label
		moneyFormat.addColumn(new DefSize(1, 100));
		row = moneyFormat.addRow(new DefSize(0, 30));
		labelMoneyFormat = new Label(StringTable.getString("Grid", "CellNumberString"));
		moneyFormat.addNode(labelMoneyFormat, 0, row, 1, 1);
		row = moneyFormat.addRow(new DefSize(1, 100));
		
		// 	List box: money format
		listMoneyFormat = new ExListBox();
		// Fill items
		listMoneyFormat.setItems(FXCollections.observableArrayList(
			new ListItem("$##,###.##", "$##,###.##"),
			new ListItem("￥##,###.##", "￥##,###.##")
		));
		moneyFormat.addNode(listMoneyFormat, 0, row, 1, 1);
		
		dataTypePane.addNode(moneyFormat, 1, 0, 1, 2);	// Money Type
		
		// Date
		dateFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(dateFormat, false); // Initial non-visible
		
		// 	Row 1: Date format label
		dateFormat.addColumn(new DefSize(1, 100));
		row = dateFormat.addRow(new DefSize(0, 30));
		labelDateFormat = new Label(StringTable.getString("Grid", "CellDate"));
		dateFormat.addNode(labelDateFormat, 0, row, 1, 1);
		// 	Row 2: Date format
		row = dateFormat.addRow(new DefSize(1, 100));
		
		// List box: date format
		listDateFormat = new ExListBox();
		// Fill items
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
		dateFormat.addNode(listDateFormat, 0, row, 1, 1);
		
		dataTypePane.addNode(dateFormat, 1, 0, 1, 2);
		
		// Multidict
		multiDictFormat = new EnGridPane(true);
		EnGridPane.setChildVisible(multiDictFormat, false); // Default invisible
		
		// In order to set the width of every column
		multiDictFormat.addColumn(new DefSize(0, 100));
		multiDictFormat.addColumn(new DefSize(1, 100));
		
		// 	Row 1
		row = multiDictFormat.addRow(new DefSize(0, 30));
		labelTextFormatMultiDict = new Label(StringTable.getString("Grid", "CellDict"));
		multiDictFormat.addNode(labelTextFormatMultiDict, 0, row, 1, 1);
		// 	ComboBox: ItemsKey
		cmbTextFormatMultiDict = new ExComboBox();
		//  Initial values
		cmbTextFormatMultiDict.setItems(dictKeyItems);
		// Shares dictKeyItems with cmbTextFormatDict, so both combo boxes always list the same
		// keys.
		multiDictFormat.addNode(cmbTextFormatMultiDict, 1, row, 1, 1);
		
		// 	Row 2: ItemsFieldKeys
		row = multiDictFormat.addRow(new DefSize(0, 30));
		labelMultiDictTextFieldKeys = new Label("CellDictString");
		textMultiDictFieldKeys = new ExTextField();
		multiDictFormat.addNode(textMultiDictFieldKeys, 1, row, 1, 1);
		multiDictFormat.addNode(labelMultiDictTextFieldKeys, 0, row, 1, 1);
		
		dataTypePane.addNode(multiDictFormat, 1, 0, 1, 2);	// Column 1: Span 2 rows
		
		this.getDialogPane().setContent(dataTypePane);
	}

	// Grid init function
	private EnGridEx initGrid() {
		// Each call creates a separate model and grid, so the list and multi-list panes never
		// share rows.
		EnGridModel gridModel = new EnGridModel();
		EnGridColumn column;
		
		column = new EnGridColumn(gridModel, "value", StringTable.getString("Grid", "ItemValue"));
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		// Appended first, so it becomes column 0, the item value that setListItems and
		// getListItems read and write at index 0.
		gridModel.addColumn(-1, column);
		
		column = new EnGridColumn(gridModel, "text", StringTable.getString("Grid", "ItemText"));
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		// Appended second, so it becomes column 1, the item text.
		gridModel.addColumn(-1, column);
		
		
		EnGridEx grid = new EnGridEx(gridModel);
		// The listener receives both the dialog and this grid's model.
		grid.setListener(new DuplicateKeyGridListener(this, gridModel));
		
		return grid;
	}
	
	
	
/********** Proper functions (interfaces) **********/
	// Get dataType
	public Integer getDataType() {
		// When nothing is selected the value is null, and the method treats that as 0, plain
		// string.
		Object tmpVal = listDataType.getValueEx();
		Integer dataType;
		if (tmpVal == null)
			dataType = 0;
		else
			dataType = (Integer) tmpVal;
		
		return dataType;
	}
	
	// Set dataType
	public void setDataType(int dataType) {
		// Selects the list item whose value equals the given code.
		listDataType.setValueEx(dataType);
	}
	
	// Get ItemsKey
	public String getItemKey() {
		// Get info
		Object tmpVal = cmbTextFormatDict.getValueEx();
		String itemKey;
		// With no combo selection the key is reported as an empty string rather than null.
		if (tmpVal == null)
			itemKey = "";
		else
			itemKey = (String) tmpVal;
		
		return itemKey;
	}
	
	// Set ItemsKey
	public void setItemKey(String itemKey) {
		// Set info
		cmbTextFormatDict.setValueEx(itemKey);
	}
	
	// Get fieldKeys
	public String getFieldKeys() {
		// Returns the raw field text of the dict pane only; the multi-dict field is not read.
		return textDictFieldKeys.getText();
	}
	
	// Set fieldKeys
	public void setFieldKeys(String fieldKeys) {
		textDictFieldKeys.setText(fieldKeys);
	}
	
	// Get format string
	public String getFormatString() {
		Integer dataType = getDataType();
		String formatString = "";
		
		// Types 1, 3 and 4 fall through the switch and return "", because their settings live in
		// the item key, the field keys or the list items.
		switch (dataType) {
			case 0:
				break;
			case 2:
				// Reads the free-text editor, so a number format typed by hand is kept exactly as
				// entered.
				formatString = (String)formatEditor.getEditorValue();
				break;
			case 5:
				// Takes the selected list value, so a money format is limited to the preset items
				// and may be null if the list box reports no value.
				formatString = (String)listMoneyFormat.getValueEx();
				break;
			case 6:
				formatString = (String)listDateFormat.getValueEx();
				break;
		}
		
		return formatString;
	}
	
	// Set format string
	public void setFormatString(String formatString) {
		// The target control is chosen from the type already selected, so setDataType must run
		// first or the string is written to the wrong control or dropped.
		int dataType = getDataType();
		
		switch (dataType) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				formatEditor.setEditorValue(formatString);
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				listMoneyFormat.setValueEx(formatString);
				break;
			case 6:
				listDateFormat.setValueEx(formatString);
				break;
		}
	}
	
	public void setListItems(List<BaseListItem> items) {
		EnGridModel gridModel = null;
		int dataType = getDataType();
		// Only types 3 and 4 have a grid; the data type must already be set so the rows go into
		// the matching pane.
		if (dataType == 3)
			gridModel = listFormatItemsGrid.getModel();
		else if (dataType == 4)
			gridModel = multiFormatItemsGrid.getModel();
		
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				BaseListItem itemFromFormat = items.get(i);
				
				// item1
				String key = TypeConvertor.toString(itemFromFormat.getValue());
				String text = itemFromFormat.getText();
				
				// Appends a row and then writes it at index i, which lines up only while the grid
				// starts empty, as it does on the single call from initContent.
				gridModel.addRow(-1, null);
				// Converts the item value to a string for column 0; the text goes to column 1
				// unchanged.
				gridModel.setValue(i, 0, key, true);
				gridModel.setValue(i, 1, text, true);
			}
		}
	}
	
	// Get listItems
	public List<BaseListItem> getListItems() {
		List<BaseListItem> listItems = new ArrayList<>();
		int dataType;
		EnGridModel gridModel = null;
		dataType = getDataType();
		
		// Like setListItems, this reads whichever grid matches the selected type, 3 or 4.
		if (dataType == 3) {
			gridModel = listFormatItemsGrid.getModel();
		} else if (dataType == 4) {
			gridModel = multiFormatItemsGrid.getModel();
		}
		 
		if (gridModel.getRowCount() != 0) {
			// Traverse the grid, get keys
			for (int row = 0; row < gridModel.getRowCount(); row++) {
				// Null cells become empty strings; for example, rows (1, "A") and (empty, "B")
				// give items ("1", "A") and ("", "B").
				String key = gridModel.getValue(row, 0) == null ? "" : TypeConvertor.toString(gridModel.getValue(row, 0));
				String text = gridModel.getValue(row, 1) == null ? "" : TypeConvertor.toString(gridModel.getValue(row, 1));
				BaseListItem itemFromFormat = new BaseListItem(key, text);
				listItems.add(itemFromFormat);
			}
			return listItems;
		} else {
			// An empty grid gives null rather than an empty list, so commitSettings then stores
			// null list items.
			return null;
		}
	}
	
	public void commitSettings() {
		// Applies the same settings to every cell passed to the constructor, overwriting whatever
		// each cell had.
		for (AbstractGridCellModel<?> cell : this.lstCells) {
			
			// Uses whatever format model ensureFormat returns for the cell, so the settings can be
			// stored even when getFormat was null.
			AbstractGridFormatModel format = cell.ensureFormat();
				
			format.setDataType(getDataType());
			
			// A dict clears the format string and list items, so no settings from an earlier type
			// remain; field keys are written only in this branch, and other types leave them as
			// they were.
			if (getDataType() == 1) {
				format.setItemKey(getItemKey());
				format.setFieldKeys(getFieldKeys());
				format.setFormatString("");
				format.setListItems(null);
			} else if (getDataType() == 3 || getDataType() == 4) {
				format.setItemKey("");
				format.setFormatString("");
				format.setListItems(getListItems());
			} else {
				// Covers types 0, 2, 5 and 6; type 0 stores "" because getFormatString returns
				// nothing for it.
				format.setItemKey("");
				format.setFormatString(getFormatString());
				format.setListItems(null);
			}
		}
	}

	private void initContent() {
		// Preloads only when exactly one cell is edited; with several cells the dialog opens with
		// no type selected, which reads as type 0.
		if (this.lstCells.size() == 1) {
			AbstractGridCellModel<?> firstCell = this.lstCells.get(0);
			AbstractGridFormatModel format = firstCell.getFormat();
			// A cell with no format leaves every control at its default.
			if (format == null)
				return;
			// The data type goes first because setFormatString and setListItems both pick their
			// target control from it; the item key and field keys do not depend on it.
			setDataType(format.getDataType());
			setFieldKeys(format.getFieldKeys());
			setFormatString(format.getFormatString());
			setItemKey(format.getItemKey());
			setListItems(format.getListItems());
		}
	}
}
