/*
 * A tab that edits one permission-filter data definition through a column of labelled editors and
 * a one-column item grid. loadData resets every editor and then fills them from a MetaSourceData,
 * and saveData writes the editors back into that object, creating a MetaSourceData or
 * MetaTargetData first if none was loaded. updateUIVisible shows only the editor rows that belong
 * to one type mode, and saveData's switch writes only the fields of that same mode.
 * fireAttributeChanged takes an edit keyed by a control id, compares it with the held object and
 * runs an EmptyCmd through the aspect's editor when the value differs.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.fxext.control.ExIntegerSpinner;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.permissionfilter.tools.PermissionQueryDefDialog;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.MappingDataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.permission.filter.MetaItem;
import com.vellelia.yigo.meta.permission.filter.MetaItemList;
import com.vellelia.yigo.meta.permission.filter.MetaSourceData;
import com.vellelia.yigo.meta.permission.filter.MetaTargetData;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;

public class DataInfoPane extends Tab {
	
	/**
	 * Supplies the editor that fireAttributeChanged passes to DoCmd.
	 */
	PermissionFilterDesignAspect aspect = null;

	private EnGridPane content = null;
	
	/**
	 * Stays null until loadData receives a non-null object or saveData creates one. Although
	 * declared as MetaSourceData, it holds a MetaTargetData when saveData(false) creates it.
	 */
	private MetaSourceData meta = null;

	private ComboBoxEx<Integer> dataType = new ComboBoxEx<Integer>();
	private ComboBoxEx<String> type = new ComboBoxEx<String>();
	ExTextButton formula = new ExTextButton();
	private ExTextField tableKey = new ExTextField();
	private ExTextField columnKey = new ExTextField();
	/**
	 * Accepts -1 up to 2147483647 (Integer.MAX_VALUE) and starts at -1, the same value
	 * reDefalutSet restores.
	 */
	private ExIntegerSpinner paraIndex = new ExIntegerSpinner(-1.0D, 2.147483647E9D, -1.0D);
	private ExTextField paraKey = new ExTextField();
	ExTextButton queryDef = new ExTextButton();
	/**
	 * Used here only to turn a query definition into the text shown on the queryDef button.
	 */
	PermissionQueryDefDialog queryDialog = new PermissionQueryDefDialog();
	
	private EnGridEx itemGrid = null;

	/**
	 * Rows are filled in this order: 0 data type, 1 type, 2 formula, 3 table key, 4 column key, 5
	 * para index, 6 para key, 7 query, 8 item grid. updateUIVisible depends on these indices. Each
	 * control's id matches a case in fireAttributeChanged.
	 */
	public DataInfoPane(String title, PermissionFilterDesignAspect aspect) {
		this.aspect = aspect;
		this.setText(title);
		
		int row = 0;
		
		this.content = new EnGridPane();
		this.content.setVgap(5.0D);
		this.content.setHgap(5.0D);
		this.content.setPadding(new Insets(10.0D, 0.0D, 10.0D, 0.0D));
		this.content.addColumn(new DefSize(0, 100));
		this.content.addColumn(new DefSize(1, 100));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		this.content.addRow(new DefSize(0, 25));
		// The last, taller row holds the item grid. The eight rows above it are 25 high.
		this.content.addRow(new DefSize(0, 200));
		//datatype
		this.dataType.setId("DataDataType");
		this.dataType.setOnAction(new ComboEditorActionHandler(this, this.dataType));
		this.dataType.setItems(getFieldTypeItems());
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataDataType")), 0, row, 1, 1);
		this.content.addNode(this.dataType, 1, row, 1, 1);
		row++;
		//type
		this.type.setId("DataType");
		this.type.setOnAction(new ComboEditorActionHandler(this, this.type));
		this.type.setItems(getTypeItems());
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataType")), 0, row, 1, 1);
		this.content.addNode(this.type, 1, row, 1, 1);
		row++;
		//formula
		this.formula.setId("DataFormula");
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataFormula")), 0, row, 1, 1);
		this.content.addNode(this.formula, 1, row, 1, 1);
		row++;
		//tableKey
		this.tableKey.setId("DataTableKey");
		this.tableKey.focusedProperty().addListener(new ExEditorFocusListener2(this, this.tableKey));
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataTableKey")), 0, row, 1, 1);
		this.content.addNode(this.tableKey, 1, row, 1, 1);
		row++;
		//columnKey
		this.columnKey.setId("DataColumnKey");
		this.columnKey.focusedProperty().addListener(new ExEditorFocusListener2(this, this.columnKey));
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataColumnKey")), 0, row, 1, 1);
		this.content.addNode(this.columnKey, 1, row, 1, 1);
		row++;
		//paraIndex
		this.paraIndex.setId("DataParaIndex");
		this.paraIndex.focusedProperty().addListener(new ExEditorFocusListener2(this, this.paraIndex));
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataParaIndex")), 0, row, 1, 1);
		this.content.addNode(this.paraIndex, 1, row, 1, 1);
		row++;
		//paraKey
		this.paraKey.setId("DataParaKey");
		this.paraKey.focusedProperty().addListener(new ExEditorFocusListener2(this, this.paraKey));
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataParaKey")), 0, row, 1, 1);
		this.content.addNode(this.paraKey, 1, row, 1, 1);
		row++;
		//query
		this.queryDef.setId("DataQueryDef");
		this.content.addNode(new Label(StringTable.getString("General", "FilterDataQueryDef")), 0, row, 1, 1);
		this.content.addNode(this.queryDef, 1, row, 1, 1);
		row++;
		//itemgrid
		initItemGrid();
		// The grid spans both columns because it has no label cell.
		this.content.addNode(this.itemGrid, 0, row, 2, 1);
		
		// Runs after every control exists, because the handlers it attaches refer to this pane's
		// fields.
		eventHandler();
		
		ScrollPane pane;
		(pane = new ScrollPane()).setFitToWidth(true);
		pane.setContent(this.content);
		this.setContent(pane);
	}
	
	/**
	 * The string keys are the values that saveData passes to MappingDataType.parse and that
	 * loadData selects through MappingDataType.toString.
	 */
	private ObservableList<BaseComboItem<String>> getTypeItems() {
		ObservableList<BaseComboItem<String>> list;
		(list = FXCollections.observableArrayList())
		.add(new BaseComboItem<String>("Formula", StringTable.getString("General", "FilterDataTypeFormula")));
		list.add(new BaseComboItem<String>("Field", StringTable.getString("General", "FilterDataTypeField")));
		list.add(new BaseComboItem<String>("Para", StringTable.getString("General", "FilterDataTypePara")));
		list.add(new BaseComboItem<String>("Query", StringTable.getString("General", "FilterDataTypeQuery")));
		list.add(new BaseComboItem<String>("Custom", StringTable.getString("General", "FilterDataTypeCustom")));
		
		return list;
	}
	
	/**
	 * These integer codes are stored as the data type. reDefalutSet selects 1001, the Int entry.
	 */
	public ObservableList<BaseComboItem<Integer>> getFieldTypeItems() {
		ObservableList<BaseComboItem<Integer>> list;
		(list = FXCollections.observableArrayList())
		.add(new BaseComboItem<Integer>(Integer.valueOf(1010), StringTable.getString("DataType", "Long")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1001), StringTable.getString("DataType", "Int")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1002), StringTable.getString("DataType", "String")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1003), StringTable.getString("DataType", "Date")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1004), StringTable.getString("DataType", "DateTime")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1005), StringTable.getString("DataType", "Numeric")));
		list.add(new BaseComboItem<Integer>(Integer.valueOf(1011), StringTable.getString("DataType", "Text")));

		return list;
	}
	
	/**
	 * The grid has one column, and loadData and saveData read and write item values at column
	 * index 0.
	 */
	public void initItemGrid(){
		EnGridModel model = new EnGridModel();
		EnGridColumn column;
		(column = new EnGridColumn(model, "value",StringTable.getString("General","FilterDataItemValue")))
		.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		column.setWidth(200);
		this.itemGrid = new EnGridEx(model);
		this.itemGrid.setListener(new DataInfoGridListener(this));
	}
	
	/**
	 * Every detail row (2 to 8) is hidden first, so only the rows of the given mode stay visible.
	 * Rows 0 and 1 are always shown. For example, mode 2 shows rows 3 and 4, the table key and
	 * column key. A mode outside 0 to 4 leaves every detail row hidden.
	 */
	public void updateUIVisible(int mode) {
		this.content.setRowVisible(2, false);
		this.content.setRowVisible(3, false);
		this.content.setRowVisible(4, false);
		this.content.setRowVisible(5, false);
		this.content.setRowVisible(6, false);
		this.content.setRowVisible(7, false);
		this.content.setRowVisible(8, false);
			
			switch(mode) {
			case 0:
				this.content.setRowVisible(2, true);
				break;
			case 1:
				this.content.setRowVisible(7, true);
				break;
			case 2:
				this.content.setRowVisible(3, true);
				this.content.setRowVisible(4, true);
				break;
			case 3:
				this.content.setRowVisible(5, true);
				this.content.setRowVisible(6, true);
				break;
			case 4:
				this.content.setRowVisible(8, true);
				break;
			}

	}

	/**
	 * Resetting first means a null argument leaves the defaults showing with no object held.
	 * Otherwise every editor, including those of the modes not selected, is filled from the
	 * object.
	 */
	public void loadData(MetaSourceData meta) {
		reDefalutSet();
		this.meta=meta;
		if(meta==null) {
			return ;
		}
		
		this.dataType.setEditorValue(meta.getDataType());
		this.type.setShowValue(MappingDataType.toString(meta.getType()));
		this.formula.setText(meta.getFormula());
		this.tableKey.setText(meta.getTableKey());
		this.columnKey.setText(meta.getColumnKey());
		this.paraIndex.setEditorValue(meta.getParaIndex());
		this.paraKey.setText(meta.getParaKey());
		this.queryDef.setValueEx(meta.getQueryDef());
		// The button keeps the query object as its value and shows the dialog's text form of it.
		this.queryDef.setText(queryDialog.toString(meta.getQueryDef()));
		
		this.itemGrid.clearRow();
		EnGridModel model=this.itemGrid.getModel();
		// Adds one grid row per item, holding that item's value.
		for (int i = 0; i < meta.getItems().size(); i++) {
			int row=model.addRow(-1, null);
			model.setValue(row, 0, meta.getItems().get(i).getValue(), false);
		}
	}
	
	/**
	 * Clearing meta means the next saveData builds a new object instead of writing into the last
	 * one loaded.
	 */
	public void reDefalutSet() {
		this.meta=null;
		this.dataType.setEditorValue(1001);
		this.type.setEditorValue("Formula");
		this.formula.setText("");
		this.tableKey.setText("");
		this.columnKey.setText("");
		this.paraIndex.setValueEx(-1);
		this.paraKey.setText("");
		this.queryDef.setValueEx(null);
		this.queryDef.setText(null);
		this.itemGrid.clearRow();
	}

	/**
	 * isSource matters only when no object is held. It picks MetaTargetData when false and
	 * MetaSourceData when true.
	 */
	public Object saveData(boolean isSource) {
		
		if (this.meta == null) {
			if (!isSource) {
				this.meta = new MetaTargetData();
			} else {
				this.meta = new MetaSourceData();
			}
		}
		
		//datatype
		this.meta.setDataType(Integer.parseInt(TypeConvertor.toString(this.dataType.getEditorValue())));
		//type
		this.meta.setType(MappingDataType.parse(TypeConvertor.toString(this.type.getEditorValue())));
		//detail data from type
		switch (this.meta.getType()) {
		// Only the selected mode's fields are written. Fields of other modes keep whatever the
		// held object already had.
		case 0:
			meta.setFormula(formula.getText());
			break;
		case 1:
			meta.setQueryDef((MetaQueryDef) queryDef.getValueEx());
			break;
		case 2:
			meta.setTableKey(tableKey.getText());
			meta.setColumnKey(columnKey.getText());
			break;
		case 3:
			meta.setParaIndex(TypeConvertor.toInteger(paraIndex.getEditorValue()));
			meta.setParaKey(paraKey.getText());
			break;
		case 4: {
			EnGridModel model = itemGrid.getModel();
			MetaItem item;
			MetaItemList items = meta.getItems();
			// The list is cleared before it is rebuilt, so the saved items match the grid rows one
			// for one, in grid order.
			items.clear();
			for (int i = 0; i < model.getRowCount(); i++) {
				(item = new MetaItem()).setValue(TypeConvertor.toString(model.getValue(i, 0)));
				items.add(item);
			}
			break;
		}
		}
		// When isDefalut reports true, the caller gets null, but the object stays held by this
		// pane.
		if(this.meta.isDefalut()) {
			return null;
		}
		return this.meta;
	}
	
	/**
	 * The text fields and spinner got their focus listeners in the constructor. This method adds
	 * the type selection listener and the actions of the two button editors.
	 */
	private void eventHandler() {
		
		//type change listener
		this.type.getSelectionModel().selectedItemProperty().addListener(new DataTypeChangeListener(this));
		
		//formula focus action
		this.formula.setFocusAction(new FormulaFocusListener(this));
		//formula editor
		this.formula.setButtonAction(new FormulaEditorAction(this));
		
		
		//queryDef editor
		this.queryDef.setButtonAction(new QueryDefEditorAction(this));

	}
	
	/**
	 * With no object held, the value is compared against a new MetaSourceData. An attribute that
	 * matches no case leaves same false, so a command is still issued.
	 */
	public void fireAttributeChanged(String attribute, Object value) {
		MetaSourceData meta;
		if ((meta = this.meta) == null) {
			meta = new MetaSourceData();
		}
		
		boolean same = false;
		switch(attribute){
		case "DataFormula":
			// Only the formula and query definition cases write the value back into their controls
			// when it differs.
			same = meta.getFormula().equals(value);
			if(!same) {
				formula.setText(TypeConvertor.toString(value));
			}
			break;
		case "DataTableKey":
			same = meta.getTableKey().equals(value);;
			break;
		case "DataColumnKey":
			same = meta.getColumnKey().equals(value);;
			break;
		case "DataParaIndex":
			same = meta.getParaIndex()==TypeConvertor.toInteger(value);
			break;
		case "DataParaKey":
			same = meta.getParaKey().equals(value);
			break;
		case "DataQueryDef":
			// Both null counts as unchanged. A null held query with a non-null value counts as
			// changed.
			if(meta.getQueryDef()==null&&value==null) {
				same = true;
			}else if(meta.getQueryDef()!=null) {
				same = meta.getQueryDef().equals(value);
			}
			if(!same) {
				queryDef.setValueEx(value);
				queryDef.setText(queryDialog.toString(value));
			}
			break;
		case "DataDataType":
			// For this attribute the value must be an Integer, because of the cast.
			same = meta.getDataType() == ((Integer)value).intValue();
			break;
		case "DataType":
			same = meta.getType() == MappingDataType.parse(TypeConvertor.toString(value));
			break;
		}

		if (!same) {
			// Nothing is written to the object here. The command goes through the aspect's editor.
			DoCmd.doCmd(this.aspect.getEditor(), aspect, new EmptyCmd());
		}
	}
}
