/*
 * Edits one MetaFilter in a JavaFX pane. The upper form holds the item key, filter type, operator,
 * dependency, condition, impl and query, and the lower grid holds one row per filter value.
 * loadData fills every control while the loading flag is set, so the change events it triggers do
 * not write back into the filter. After that, fireAttributeChanged writes each form edit straight
 * into metaFilter. Each grid row keeps its MetaFilterValue as user data, and the package-level
 * fireAttributeChanged and newRowAction handle row edits. save rebuilds the filter's value list
 * from those rows in grid order.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.dataobject.ExEditorAction;
import com.vellelia.yes.dev.dataobject.ExEditorFocusListener;
import com.vellelia.yes.dev.dataobject.IAttributeListener;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ItemFilterPane extends VBox implements IAttributeListener {
	
	private IDictFilterCallBack callBack = null;
	/**
	 * Set by loadData and set to null by clearItemFilterInfoPane; every form edit is written into
	 * this object as it happens, so it must be non-null before the user edits.
	 */
	MetaFilter metaFilter = null;  //当前表过滤条件
	private String itemKey = null; //当前参照项
	
	String gridKey = null;
	EnGridEx filterGrid = null;
	private EnGridPane contentEx = null;	
	private ExComboBox itemKeyCmb = null;
	private ExComboBox filterTypeCmb = null;
	private ExComboBox filterOpCmb = null;
	
	private ExTextField dependencyText = null;
	ExTextButton conditionText = null;
	private ExTextField implText = null;
	private ExTextArea queryText = null;
	
	/**
	 * Kept so loadData can swap this column's cell factory between a combo box and a plain text
	 * field for each filter it loads.
	 */
	private EnGridColumn fieldKeyColumn = null;
	
	/**
	 * True only inside loadData and clearItemFilterInfoPane, so that control events raised while
	 * they fill or clear controls do not reach metaFilter.
	 */
	private boolean loading = false;
	
	ILiteForm liteForm = null;
	
	/**
	 * Builds the form section first and the grid second. getFilterGrid creates the grid lazily, so
	 * its second call returns the same instance that was added as a child.
	 */
	public ItemFilterPane(ILiteForm liteForm, IDictFilterCallBack callBack, String gridKey) {
		super();
		this.liteForm = liteForm;
		this.callBack = callBack;
		this.gridKey = gridKey;
		getChildren().add(getItemFilterInfoPane());
		getChildren().add(getFilterGrid());
		VBox.setVgrow(getFilterGrid(), Priority.ALWAYS);
	}
	
	// 支持依赖过滤的表格列类型
	private final static int[] depTypes = new int[] {
		210,
		215,
		206,
		241,
		204,
		202,
		205
	};
	
	/**
	 * Linear scan of depTypes; for example, 206 returns true and 200 returns false.
	 */
	private static boolean supportDep(int type)
	{
		for (int i = 0; i < depTypes.length; i++ ) {
			if (type == depTypes[i]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns an empty list when formKey is not in the form cache. Otherwise it lists every
	 * top-level component whose type is not in the excluded cases, as key plus caption. Items are
	 * appended without a duplicate check, so a column key that matches a top-level key appears
	 * twice.
	 */
	public ObservableList<ComboItem> getFilterValueField(String formKey, String dependencyKey) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(formKey);
		if (cacheForm != null) {
			int subCount = cacheForm.getComponentCount();
			for (int i = 0; i < subCount; i++) {
				CacheComponent component = cacheForm.getComponentAt(i);
				// Types listed in these cases add nothing; every other type falls to default and
				// is listed.
				switch (component.getType()) {
				case 0:
				case 2: 
				case 3:
				case 4:
				case 5:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
				case 200:
				case 209:
				case 216:
				case 217:
				case 223:
				case 236:
				case 20000:{
					break;
				}
				default: {
					items.add(new ComboItem(component.getKey(), component.getKey() + " " + component.getCaption()));
					break;
				}
				}
			}
			// 如果传入的dependencyKey为一个表格，那么要把里面支持依赖过滤的列给加入进去
			if (dependencyKey != null && !dependencyKey.isEmpty()) {
				CacheComponent component = cacheForm.getComponentBy(dependencyKey);
				// Only a dependency component of type 217 is expanded. Any other type, or a key
				// not found, adds no columns.
				if (component != null && component.getType() == 217) {
					int colCount = component.getComponentCount();
					for (int i = 0; i < colCount; i++ ) {
						CacheComponent col = component.getComponentAt(i);
						if (supportDep(col.getType())) {
							items.add(new ComboItem(col.getKey(), col.getKey() + " " + col.getCaption()));
						}
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * The four columns are Type, FieldKey, Value and DataType. FieldKey gets no cell factory here
	 * because loadData chooses one for each filter. The Value column's provider and the grid
	 * listener both receive this pane and the model.
	 */
	private EnGridEx getFilterGrid() {
		if (filterGrid == null) {
			final EnGridModel model = new EnGridModel();
			EnGridColumn col = null; 
			col = new EnGridColumn(model, "Type" , StringTable.getString("Form", "FilterValueType"));
			// The combo values 2, 0 and 1 are the values stored in a row's Type cell and passed on
			// to MetaFilterValue.setType.
			ComboBoxItemsProvider valueTypeCmb = new ComboBoxItemsProvider(
					FXCollections.observableArrayList(
							new ComboItem(2, StringTable.getString("Form", "Const")),
							new ComboItem(0, StringTable.getString("Form", "Field")),
							new ComboItem(1, StringTable.getString("Form", "Formula"))
							)
					);
			ComboBoxCellFactory valueCellFactory = new ComboBoxCellFactory(valueTypeCmb);
			col.setCellFactoryProvider(new StaticCellFactoryProvider(valueCellFactory));
			model.addColumn(-1, col);
			
			col = new EnGridColumn(model, "FieldKey" , StringTable.getString("Form", "FilterValueFieldKey"));
			this.fieldKeyColumn = col;
			col.setWidth(170);
			model.addColumn(-1, col);
			
			col = new EnGridColumn(model, "Value" , StringTable.getString("Form", "FilterValueValue"));
			col.setWidth(300);
			col.setCellFactoryProvider(new ItemFilterCellFactoryProvider(this, model));
			model.addColumn(-1, col);
			
			col = new EnGridColumn(model, "DataType" , StringTable.getString("Form", "FilterParaDataType"));
			ComboBoxItemsProvider datatypeCmb = new ComboBoxItemsProvider(
					DataObjectDesignerUtil.getFieldTypeItems()
					);
			ComboBoxCellFactory datatypeCellFactory = new ComboBoxCellFactory(datatypeCmb);
			col.setCellFactoryProvider(new StaticCellFactoryProvider(datatypeCellFactory));
			model.addColumn(-1, col);
			
			filterGrid = new EnGridEx(model);
			filterGrid.setListener(new FilterGridListener(this, model));
		}
		return filterGrid;
	}
	
	/**
	 * Requires the grid to exist. Sets the new row's Type to 1, the item labelled with the Formula
	 * string, and attaches obj so that save includes it in the filter.
	 */
	final void newRowAction(int rowIndex, AbstractMetaObject obj) {
		EnGridModel model = filterGrid.getModel();
		EnGridRow row = model.getRow(rowIndex);
		model.setValue(rowIndex, "Type", 1, false);
		row.setUserData(obj);
	}
	
	/**
	 * After this call metaFilter is null, so save returns at once until loadData is called again.
	 */
	public void clearItemFilterInfoPane() {
		this.loading = true;
		this.metaFilter = null;
		itemKeyCmb.getSelectionModel().clearSelection();
		this.filterTypeCmb.getSelectionModel().clearSelection();
		this.filterOpCmb.getSelectionModel().clearSelection();
		dependencyText.setText("");
		conditionText.setText("");
		queryText.setText("");
		implText.setText("");
		filterGrid.clearRow();
		this.loading = false;
	}
	
	/**
	 * Labels sit in grid columns 0 and 2 and editors in columns 1 and 3. Impl and query span three
	 * columns. Each editor's id equals one of the keys handled by fireAttributeChanged.
	 */
	private EnGridPane getItemFilterInfoPane() {
		contentEx = new EnGridPane();
		initRowAndColumn(contentEx);	
		
		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterItemKey")), 0, 0);
		this.itemKeyCmb = new ExComboBox();
		this.itemKeyCmb.setId("ItemKey");
		this.itemKeyCmb.setItems(this.getDictKeyItems());
		this.itemKeyCmb.setOnAction(new ExEditorAction(this));
		
		this.contentEx.addNode(this.itemKeyCmb, 1, 0);	

		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterType")), 0, 1);
		this.filterTypeCmb = new ExComboBox();
		this.filterTypeCmb.setId("FilterType");
		this.filterTypeCmb.setOnAction(new ExEditorAction(this));
		// Filter type values 2, 0 and 3 are the cases that updateUIByFilter, loadData and both
		// fireAttributeChanged methods branch on.
		this.filterTypeCmb.getItems().setAll(FXCollections.observableArrayList(
				new ComboItem(2, StringTable.getString("Form", "FilterTypeDataSet")),
				new ComboItem(0, StringTable.getString("Form", "FilterTypeFieldValue")),
				new ComboItem(3, StringTable.getString("Form", "FilterTypeCustom"))
		));
		this.contentEx.addNode(this.filterTypeCmb, 1, 1);
		
		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterOp")), 2, 1);
		this.filterOpCmb = new ExComboBox();
		this.filterOpCmb.setId("FilterOp");
		this.filterOpCmb.setOnAction(new ExEditorAction(this));
		this.filterOpCmb.getItems().setAll(FXCollections.observableArrayList(
				new ComboItem(0, "AND"),
				new ComboItem(1, "OR")
		));
		this.contentEx.addNode(this.filterOpCmb, 3, 1);
		
		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterDependency")), 0, 2);
		this.dependencyText = new ExTextField();
		this.dependencyText.setId("FilterDependency");
		dependencyText.focusedProperty().addListener(new ExEditorFocusListener(dependencyText, this));
		this.contentEx.addNode(dependencyText, 1, 2);

		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterCondition")), 2, 2);
		this.conditionText = new ExTextButton();
		this.conditionText.setId("FilterCondition");
		this.conditionText.setFocusAction(new ExEditorFocusListener(this.conditionText, this));
		this.conditionText.setButtonAction(new ConditionEditAction(this)); 
		this.contentEx.addNode(conditionText, 3, 2);
	
		this.contentEx.addNode(new Label(StringTable.getString("Form", "FilterImpl")), 0, 3);
		this.implText = new ExTextField();
		this.implText.setId("Impl");
		implText.focusedProperty().addListener(new ExEditorFocusListener(implText, this));
		this.contentEx.addNode(implText, 1, 3, 3, 1);
		
		Label queryLabel = new Label(StringTable.getString("Form", "FilterQuery"));
		queryLabel.setWrapText(true);
		this.contentEx.addNode(queryLabel, 0, 4);
		this.queryText = new ExTextArea();
		this.queryText.setId("Query");
		queryText.focusedProperty().addListener(new ExEditorFocusListener(queryText, this));
		this.contentEx.addNode(queryText, 1, 4, 3, 1);		
		return contentEx;
	}
	
	/**
	 * Five rows: item key, type and operator, dependency and condition, impl (index 3), and query
	 * (index 4). updateUIByFilter shows or hides rows 3 and 4 by index.
	 */
	private void initRowAndColumn(EnGridPane pnl) {
		pnl.setPadding(new Insets(10, 10, 10, 10));
		pnl.setHgap(5);
		pnl.setVgap(5);
		pnl.addColumn(new DefSize(0, 120));
		pnl.addColumn(new DefSize(1, 50));
		pnl.addColumn(new DefSize(0, 120));
		pnl.addColumn(new DefSize(1, 50));
		pnl.addRow(new DefSize(0, 30));
		pnl.addRow(new DefSize(0, 30));
		pnl.addRow(new DefSize(0, 30));
		pnl.addRow(new DefSize(0, 30));
		pnl.addRow(new DefSize(0, 100));
	}
		
	/**
	 * filter must be non-null because it is read without a check. The order is: fill the controls,
	 * choose the FieldKey editor, rebuild the rows, then adjust visibility, all while loading is
	 * true.
	 */
	public void loadData(boolean isEditable, String itemKey, MetaFilter filter, String fieldKey) {
		this.loading = true;
		this.itemKey = itemKey;
		this.metaFilter = filter;
		this.itemKeyCmb.setDisable(!isEditable);
		
		this.itemKeyCmb.setValueEx(itemKey);

		this.filterTypeCmb.setValueEx(filter.getType());
		
		this.filterOpCmb.setValueEx(filter.getOp());
		
		this.dependencyText.setText(filter.getFilterDependency());
		
		this.conditionText.setText(filter.getCondition());
		
		this.queryText.setText(filter.getQuery());

		this.implText.setText(filter.getImpl());
		
		//根据参照项确定过滤字段的取值范围
		if (this.itemKeyCmb.getValueEx() != null) {
			
			ComboBoxItemsProvider providerFilterFieldCmb = new ComboBoxItemsProvider(
					DataObjectDesignerUtil.getDictFilterFieldItems(itemKey)
			);
			ComboBoxCellFactory cellFactoryFilterFieldCmb = new ComboBoxCellFactory(providerFilterFieldCmb);
			this.fieldKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(cellFactoryFilterFieldCmb));
			
		} else {
			this.fieldKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		}
		
		this.filterGrid.clearRow();		
		EnGridModel model = filterGrid.getModel();
		// Each row takes the filter's own MetaFilterValue as user data, so save re-adds these same
		// objects.
		Iterator<MetaFilterValue> iter = filter.iterator();
		while (iter.hasNext()) {
			MetaFilterValue filterValue = iter.next();
			int rowIndex = model.addRow(-1, null);
			model.setValue(rowIndex, "Type", filterValue.getType(), false);
			model.setValue(rowIndex, "FieldKey", filterValue.getFieldKey(), false);
			String valueStr = "";
			// The Value cell depends on the filter's type, not the row's. Type 0 shows the ref
			// value key, types 2 and 3 show the para value, and any other type leaves an empty
			// string.
			switch (filter.getType()) {
			case 0:
				valueStr = filterValue.getRefValueKey();
				break;
			case 2:
				valueStr = filterValue.getParaValue();
				break;
			case 3:
				valueStr = filterValue.getParaValue();
				break;
			}
			model.setValue(rowIndex, "Value", valueStr, false);
			model.setValue(rowIndex, "DataType", filterValue.getDataType(), false);
			EnGridRow row = model.getRow(rowIndex);
			row.setUserData(filterValue);						
		}
		// Run after the rows exist because it hides or shows the FieldKey grid column.
		this.updateUIByFilter(filter.getType());
		this.loading = false;
	}
	
	//根据过滤类型，更新界面
	void updateUIByFilter(int type) {
		switch (type) {
		case 0: {
			this.contentEx.setRowVisible(3, false);
			this.contentEx.setRowVisible(4, false);
			this.filterOpCmb.setDisable(false);
			this.filterGrid.setColumnVisible("FieldKey", true);
			break;
		}
		case 2: {
			this.contentEx.setRowVisible(3, false);
			this.contentEx.setRowVisible(4, true);
			this.filterOpCmb.setDisable(true);
			this.filterGrid.setColumnVisible("FieldKey", false);
			break;
		}
		case 3: {
			this.contentEx.setRowVisible(3, true);
			this.contentEx.setRowVisible(4, false);
			this.filterOpCmb.setDisable(true);
			this.filterGrid.setColumnVisible("FieldKey", false);
			break;
		}
		}
	}
	
	/**
	 * Lists cached data objects with primary type 0 and secondary type 3 or 5, each as key plus
	 * caption, in cache order.
	 */
	private ObservableList<ComboItem> getDictKeyItems() {
		ObservableList<ComboItem> dictKeyItems = FXCollections.observableArrayList();
		
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		
		int count = dataObjectList.size();
		for (int i = 0; i < count; ++i) {
			CacheDataObject dataObject = dataObjectList.get(i);
			if (dataObject.getPrimaryType() == 0 ) {
				int type = dataObject.getSecondaryType();
				if (type == 3 || type == 5) {
					dictKeyItems.add(
							new ComboItem(dataObject.getKey(), dataObject.getKey() + " " + dataObject.getCaption()));
				}
			}
		}

		return dictKeyItems;
	}

	@Override
	public void fireAttributeChanged(String attrKey, Object attrvalue) {
		if (loading) return;
		switch (attrKey) {
		case "ItemKey": {
				String str = TypeConvertor.toString(attrvalue);
				this.metaFilter.setItemKey(str);
				this.callBack.updateItemKey(str);
			}
			break;
		case "FilterType": 
			int filterType = TypeConvertor.toInteger(attrvalue);
			this.updateUIByFilter(filterType);
			this.metaFilter.setType(filterType);
			break;
		case "FilterOp":
			this.metaFilter.setOp(TypeConvertor.toInteger(attrvalue));
			break;
		case "FilterDependency":
			this.metaFilter.setFilterDependency(TypeConvertor.toString(attrvalue));
			break;
		case "FilterCondition":
			this.metaFilter.setCondition(TypeConvertor.toString(attrvalue));
			break;
		case "Query":
			this.metaFilter.setQuery(TypeConvertor.toString(attrvalue));
			break;
		case "Impl":
			this.metaFilter.setImpl(TypeConvertor.toString(attrvalue));
			break;
		}
	}

	/**
	 * Not guarded by the loading flag. Value is routed by the filter's current type, matching
	 * loadData: 2 and 3 write the para value, 0 writes the ref value, and any other type drops it.
	 */
	final void fireAttributeChanged(MetaFilterValue mfv, String attrKey, Object attrvalue) {
		int filterType = this.metaFilter.getType();
		switch (attrKey) {
		case "Type": 
			mfv.setType(TypeConvertor.toInteger(attrvalue));
			break;
		case "FieldKey":
			mfv.setFieldKey(TypeConvertor.toString(attrvalue));
			break;
		case "Value":
			if  (filterType == 2) {
				mfv.setParaValue(TypeConvertor.toString(attrvalue));
			} else if (filterType == 0) {
				mfv.setRefValue(TypeConvertor.toString(attrvalue));
			} else if (filterType == 3) {
				mfv.setParaValue(TypeConvertor.toString(attrvalue));
			}
			break;
		case "DataType":
			mfv.setDataType(TypeConvertor.toInteger(attrvalue));
			break;
		}		
	}
	
	/**
	 * endEdit runs first so that an edit still open in a cell is finished before the rows are
	 * read. The value list is then cleared and refilled in grid order.
	 */
	public void save() {
		if (this.metaFilter == null) return;
		this.filterGrid.endEdit();
		this.metaFilter.clear();
		EnGridModel model = filterGrid.getModel();
		int count = model.getRowCount();
		for (int i = 0; i < count; ++i) {
			EnGridRow row = model.getRow(i);
			MetaFilterValue tempmfv = (MetaFilterValue)row.getUserData();
			this.metaFilter.add(tempmfv);
		}				
	}
	
	/**
	 * 更新右侧面板数据内容
	 * @param liteForm
	 * @param callBack
	 * @param gridKey
	 */
	public void updateRightBoxContent(ILiteForm liteForm, IDictFilterCallBack callBack, String gridKey){
		this.liteForm = liteForm;
		this.callBack = callBack;
		this.gridKey = gridKey;
	}
}
