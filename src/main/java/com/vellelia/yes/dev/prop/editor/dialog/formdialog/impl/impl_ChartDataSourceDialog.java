/*
 * Shows a dialog that edits a chart's data source: a binding key, a category data key and a grid
 * of series rows with dataKey, title and splitDatakey columns. The combo and cell choices come
 * from the cached form of the chart's site, and the edited object is cast to DesignChart2 for
 * this. showContent loads a MetaChartDataSource into the combos and grid and attaches each series
 * to its grid row as user data. Grid edits write straight into that series, and getContent writes
 * the combo values back and rebuilds the series list from the rows. After each combo action and
 * grid change, setOKBtnDisable recomputes whether OK is allowed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheGrid;
import com.vellelia.yes.design.basis.cache.component.CacheListView;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignChart2;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/**
 * Dialog returning the pressed ButtonType, which is OK or CLOSE as added in initDialog.
 */
public class impl_ChartDataSourceDialog  extends Dialog<ButtonType>{

	private VBox content = null;
	

	/**
	 * Grid model whose column order, set in addModelColumn, is what showContent relies on when it
	 * writes by column index.
	 */
	private EnGridModel model = null;
	EnGridEx grid = null;
	
	private Label bindingKeyLab = null;
	ComboBoxEx<String> bindingKeyCmb = null;
	
	private Label categoryDataKeyLab = null;
	ComboBoxEx<String> categoryDataKeyCmb = null;
	
	
	private Label seriesSetLab = null;
	
	/**
	 * Property object being edited, cast to DesignChart2 wherever combo or cell items are built;
	 * updateDialogContent can replace it.
	 */
	private IPropertyObject object = null;
	/**
	 * @param object
	 */
	public impl_ChartDataSourceDialog(IPropertyObject object)
	{
		super();
		this.object = object;
		// initDialog must run first because it adds the OK button that setOKBtnDisable looks up.
		this.initDialog();
		this.content = new VBox();
		this.content.setSpacing(10);
		// layoutContent creates this.grid, so it has to run before setVgrow, setPrefSize and
		// addAll use the grid.
		this.layoutContent();
		VBox.setVgrow(this.grid, Priority.ALWAYS);
		
		GridPane gridPane = new GridPane();
		gridPane.setVgap(8);
		gridPane.setHgap(8);
		
		this.bindingKeyLab = new Label(StringTable.getString("Form", "ChartBindingKey"));
		this.bindingKeyCmb = new ComboBoxEx<String>();
		this.bindingKeyCmb.setItems(getBindingKeyList());
		this.bindingKeyCmb.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// A null or empty binding key locks the grid and the category combo, since neither
				// has a source to draw from without it.
				String value =TypeConvertor.toString( bindingKeyCmb.getEditorValue());
				if(value!=null && !value.isEmpty()){
					// Refills the category choices with the columns behind the newly chosen
					// binding key.
					fireBindingKeyChanged(value);
					//设置grid可编辑，并显示数据
					grid.setEditable(true);
					categoryDataKeyCmb.setDisable(false);
				}else{
					grid.setEditable(false);
					categoryDataKeyCmb.setDisable(true);
				}
				setOKBtnDisable();
			}
		});
		gridPane.add(bindingKeyLab, 0, 0);
		gridPane.add(this.bindingKeyCmb, 1, 0);
		
		this.categoryDataKeyLab = new Label(StringTable.getString("Form", "CateGoryDataKey"));
		this.categoryDataKeyCmb = new ComboBoxEx<String>();
		// The category combo only affects whether OK is enabled; its value is read in getContent.
		this.categoryDataKeyCmb.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				setOKBtnDisable();
			}
		});
		gridPane.add(categoryDataKeyLab, 0, 1);
		gridPane.add(this.categoryDataKeyCmb, 1, 1);
		GridPane.setHgrow(categoryDataKeyCmb, Priority.ALWAYS);
		
		this.seriesSetLab = new Label(StringTable.getString("Form", "SeriesDataSet"));
		
		this.grid.setPrefSize(600, 300);
		this.content.getChildren().addAll(gridPane,seriesSetLab,grid);
		
		this.getDialogPane().setContent(content);
		this.setResizable(true);
	}
	/**
	 * OK 按钮仅在绑定key、分类数据key均已设置且存在系列行时可用
	 */
	void setOKBtnDisable(){
		// OK is disabled if either key is null or empty or the grid has no rows; for example,
		// binding "T1", category "" and 3 rows gives a disabled button.
		String binddingKey = TypeConvertor.toString( this.bindingKeyCmb.getEditorValue());
		String categoryDataKey = TypeConvertor.toString( this.categoryDataKeyCmb.getEditorValue());
		if((binddingKey==null || binddingKey.isEmpty())
				|| (categoryDataKey==null || categoryDataKey.isEmpty())
				|| this.grid.getModel().getRowCount()<=0){
			this.getOKBtn().setDisable(true);
		}else{
			this.getOKBtn().setDisable(false);
		}
	}
	
	public Button getOKBtn(){
		// The OK button exists because initDialog adds ButtonType.OK, and DialogPane renders
		// button types as Buttons, so the cast holds.
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
	/**
	 * 当修改了绑定关系 触发 参数key为dataSourceKey
	 */
	void fireBindingKeyChanged(String value){
		// Builds a fresh list that replaces the combo's items, so columns from a previously chosen
		// binding key do not linger.
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		DesignChart2 chart = (DesignChart2) this.object;
		MetaChart metaChart = (MetaChart) chart.getMetaObject();
		int sourceType = metaChart.getSourceType();
		
		String formKey = chart.getSite().getFormKey();
		CacheForm cacheForm =Cache.getInstance().getFormList().getBy(formKey);
		CacheDataObject cacheDataObject = null;
		switch(sourceType){
		case 0:
			cacheDataObject = cacheForm.getDataSource().getDataObject();
			// For source type 0 the binding key names a table of the form's data object, and its
			// columns become the choices.
			CacheTable cacheTable = cacheDataObject.getBy(value);
			for(int i = 0 ; i < cacheTable.getColumns().size(); i ++){
				CacheColumn cacheColumn = cacheTable.get(i);
				String key = cacheColumn.getKey();
				String caption = cacheColumn.getCaption();
				// The value is the column key and the display text adds the caption; key "Amount"
				// with caption "Total" shows "Amount Total" but stores "Amount".
				items.add(new BaseComboItem<String>(key,key+" "+caption));
			}
			break;
		case 1:
			CacheListView cacheList = (CacheListView)cacheForm.getComponentBy(value);
			break;
		case 2:
			CacheGrid cacheGrid = (CacheGrid)cacheForm.getComponentBy(value);
			break;
		}
		this.categoryDataKeyCmb.setItems(items);
	}
	
	private ObservableList<BaseComboItem<String>> getBindingKeyList(){
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		DesignChart2 chart = (DesignChart2) this.object;
		MetaChart metaChart = (MetaChart) chart.getMetaObject();
		int sourceType = metaChart.getSourceType();
		
		String formKey = chart.getSite().getFormKey();
		CacheForm cacheForm =Cache.getInstance().getFormList().getBy(formKey);
		CacheDataObject cacheDataObject = null;
		// The leading blank item lets the user clear the binding; getContent then stores its empty
		// value as the binding key.
		items.add(new BaseComboItem<String>("", ""));
		switch(sourceType){
		case 0:
			cacheDataObject = cacheForm.getDataSource().getDataObject();
			for(int i =0 ; i <cacheDataObject.getTables().size(); i ++){
				CacheTable cacheTable = cacheDataObject.get(i);
				String caption = cacheTable.getCaption();
				items.add(new BaseComboItem<String>(cacheTable.getKey(),cacheTable.getKey()+ " "+caption));
			}
			break;
		case 1:
			for(int i = 0 ; i < cacheForm.getComponentCount() ; i ++){
				CacheComponent cacheComponent = cacheForm.getComponentAt(i);
				int componentType = cacheComponent.getType();
				// Source type 1 offers only form components whose type code is 216.
				if(componentType==216){
					items.add(new BaseComboItem<String>(cacheComponent.getKey(),cacheComponent.getKey()+ " "+cacheComponent.getCaption()));
				}
			}
			break;
		case 2:
			for(int i = 0 ; i < cacheForm.getComponentCount() ; i ++){
				CacheComponent cacheComponent = cacheForm.getComponentAt(i);
				int componentType = cacheComponent.getType();
				// Source type 2 offers only form components whose type code is 217.
				if(componentType==217){
					items.add(new BaseComboItem<String>(cacheComponent.getKey(),cacheComponent.getKey()+ " "+cacheComponent.getCaption()));
				}
			}
			break;
		}
		return items;
	}
	
	/**
	 * 设置内容
	 */
	@SuppressWarnings("unchecked")
	private void layoutContent(){
		// The null check keeps the model and grid from being built more than once.
		if (this.grid == null) {
			this.model = new EnGridModel();
			this.addModelColumn();
			this.grid = new EnGridEx(this.model);
			this.grid.setListener(new IEnGridListener(){
				// Every cell change is accepted; no value is vetoed here.
				public boolean fireValueChanging(int rowIndex, int columnIndex,Object oldValue, Object newValue, RefObject<String> tip){
					return true;
				}
				
				public void fireValueChanged(int rowIndex, int columnIndex) {
					// The edited column's key selects which field of the row's MetaSeries gets the
					// new value. Because getContent collects these same objects, no separate copy
					// step is needed.
					String columnKey = model.getColumn(columnIndex).getKey();
					MetaSeries meta = (MetaSeries) model.getRow(rowIndex).getUserData();
					String value =TypeConvertor.toString( model.getCell(rowIndex, columnIndex).getValue());
					switch(columnKey){
					case "dataKey":
						meta.setDataKey(value);
						break;
					case "title":
						meta.setTitle(value);
						break;
					case "splitDatakey":
						meta.setSplitDataKey(value);
						break;
					}
					setOKBtnDisable();
					
				}

				@Override
				public boolean fireRowChanging(int rowIndex, boolean add,boolean remove, boolean up, boolean down) {
					return true;
				}

				@Override
				public void fireRowChanged(int rowIndex, boolean add,
						boolean remove, boolean up, boolean down) {
					if(add){
						// Each added row gets a fresh MetaSeries so later cell edits and
						// getContent find a series on it.
						model.getRow(rowIndex).setUserData(new MetaSeries());
					}
					setOKBtnDisable();
				}

				@Override
				public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
					
				}

				@Override
				public void fireButtonClicked(int rowIndex, int columnIndex) {
					
					
				}
	
			});
		}
	}

	/**
	 * 增加列
	 */
	protected void addModelColumn() {
		// showContent writes values at positions 0, 1 and 2 as dataKey, title and splitDatakey,
		// which matches the order the columns are added here.
		String text = StringTable.getString("Form", "SeriesDataKey");
		EnGridColumn tableKeyColumn = new EnGridColumn(this.model, "dataKey", text);
		tableKeyColumn.setWidth(220);
		ICellFactoryProvider ComboFactoryProvider = new ICellFactoryProvider() {

			@Override
			public ICellFactory getCellFactory(int rowIndex, int columnIndex) {
				List<ComboItem> dataKeyList = new ArrayList<ComboItem>();
				DesignChart2 chart = (DesignChart2) object;
				MetaChart metaChart = (MetaChart) chart.getMetaObject();
				int sourceType = metaChart.getSourceType();
				
				String formKey = chart.getSite().getFormKey();
				CacheForm cacheForm =Cache.getInstance().getFormList().getBy(formKey);
				CacheDataObject cacheDataObject = null;
				// With no binding value the list stays empty, so the dropdown offers nothing.
				String value = TypeConvertor.toString( bindingKeyCmb.getEditorValue());
				if(value!=null){
					switch(sourceType){
					case 0:
						cacheDataObject = cacheForm.getDataSource().getDataObject();
						CacheTable cacheTable = cacheDataObject.getBy(value);
						dataKeyList.clear();
						// Same table and column lookup as the category combo, so series and
						// category choose from the same columns.
						for(int i = 0 ; i < cacheTable.getColumns().size(); i ++){
							CacheColumn cacheColumn = cacheTable.get(i);
							String key = cacheColumn.getKey();
							String caption = cacheColumn.getCaption();
							dataKeyList.add(new ComboItem(key,key+" "+caption));
						}
						break;
					case 1:
						CacheListView cacheList = (CacheListView)cacheForm.getComponentBy(value);
						break;
					case 2:
						CacheGrid cacheGrid = (CacheGrid)cacheForm.getComponentBy(value);
						break;
					}
				}
				
				ICellFactory factory = new ComboBoxCellFactory(new ComboBoxItemsProvider(dataKeyList));
				return factory;
			}
		};
		tableKeyColumn.setCellFactoryProvider(ComboFactoryProvider);
		this.model.addColumn(-1, tableKeyColumn);
		text = StringTable.getString("Form", "SeriesTitle");
		EnGridColumn tableCaptionColumn = new EnGridColumn(this.model, "title", text);
		tableCaptionColumn.setWidth(150);
		// Title and split data key are free text, not chosen from a list.
		tableCaptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, tableCaptionColumn);

		text = StringTable.getString("Form", "SeriesSplitDataKey");
		EnGridColumn tableValueColumn = new EnGridColumn(this.model, "splitDatakey", text);
		tableValueColumn.setWidth(150);
		tableValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.model.addColumn(-1, tableValueColumn);

	}
	private void initDialog() {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("General", "Set"));

		// The key filter sits on the dialog's window and sees ESC before the dialog's own
		// handling. denyEscapeClose returns true here, so ESC is consumed and never closes the
		// dialog.
		Window sceneWin = this.getDialogPane().getScene().getWindow();
		sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ESCAPE && denyEscapeClose()) {
					event.consume();
				}
			}
		});

		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		// Adds OK and CLOSE; getOKBtn and the dialog's result depend on these button types.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK,ButtonType.CLOSE);

	}
	/**
	 * ESC 交给当前焦点控件处理，并阻止对话框关闭
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		// The focused control, if it implements IDevEscEventHandler, is told about the ESC press,
		// for example to cancel its own edit.
		Node node = scene.getFocusOwner();
		if(node instanceof IDevEscEventHandler){
			IDevEscEventHandler handler = (IDevEscEventHandler)node;
			handler.fireEscPressed();
		}
		return true;
	}
	/**
	 * Data source being edited; null means getContent builds a new one.
	 */
	private MetaChartDataSource meta = null;
	/**
	 * 显示设置内容
	 */
	@SuppressWarnings("unchecked")
	public void showContent(Object value) {
		// Resets state before loading: clears the previous source and rows, and reloads binding
		// items because the object may have changed through updateDialogContent.
		this.meta = null;
		this.grid.clearRow();
		this.bindingKeyCmb.setItems(getBindingKeyList());
		if(value!=null){
			this.meta =(MetaChartDataSource) value;
			String binddingKey = this.meta.getBindingKey();
			this.bindingKeyCmb.setShowValue(binddingKey);
			// An empty binding key locks the category combo and grid, just as clearing the binding
			// combo does.
			if(binddingKey==null || binddingKey.isEmpty()){
				this.categoryDataKeyCmb.setDisable(true);
				this.grid.setEditable(false);
			}else if(this.bindingKeyCmb.getSelectedItem()!=null){
				fireBindingKeyChanged(binddingKey);
			}
			MetaCategory metaCate = this.meta.getCategory();
			// With no stored category the combo shows an empty value.
			this.categoryDataKeyCmb.setShowValue(metaCate==null?"":metaCate.getDataKey());
			
			for(int i = 0; i < this.meta.getSeriesArray().size(); i++){
				MetaSeries metaSeries = this.meta.getSeriesArray().get(i);
				// A row is appended per stored series and filled column by column. The MetaSeries
				// itself becomes the row's user data, so edits change the loaded objects directly.
				int newRowIndex = this.model.addRow(-1, null);
				this.model.setValue(newRowIndex, 0, metaSeries.getDataKey(), false);
				this.model.setValue(newRowIndex, 1, metaSeries.getTitle(), false);
				this.model.setValue(newRowIndex, 2, metaSeries.getSplitDataKey(), false);
				this.model.getRow(i).setUserData(metaSeries);
			}
		}else{
			// With no source to load, the category combo and grid stay locked until a binding key
			// is chosen.
			this.categoryDataKeyCmb.setDisable(true);
			this.grid.setEditable(false);
		}
	}

	public MetaChartDataSource getContent() {
		// Ends any cell edit still in progress so its value reaches the row's MetaSeries before
		// the rows are collected.
		this.grid.endEdit();
		if(this.meta==null){
			this.meta = new MetaChartDataSource();
		}
		// The first binding item is the empty entry added by getBindingKeyList, so a blank
		// selection stores an empty key. No selection also stores an empty key.
		this.meta.setBindingKey(this.bindingKeyCmb.getSelectedItem()==null?"":this.bindingKeyCmb.getSelectedItem().getValue());
		MetaCategory metaCate = this.meta.getCategory();
		// A category is created when none exists. Its data key is taken from the combo; with no
		// item picked a new category gets an empty key and an existing one keeps its key.
		if(metaCate==null){
			metaCate = new MetaCategory();
			metaCate.setDataKey(this.categoryDataKeyCmb.getSelectedItem()==null?"":this.categoryDataKeyCmb.getSelectedItem().getValue());
			this.meta.setCategory(metaCate);
		}else if(this.categoryDataKeyCmb.getSelectedItem()!=null){
			metaCate.setDataKey(this.categoryDataKeyCmb.getSelectedItem().getValue());
		}
		// The series list is rebuilt from the grid, so deleted rows drop out and the order follows
		// the rows.
		this.meta.getSeriesArray().clear();
		for(int i = 0 ; i < this.model.getRowCount(); i ++){
			this.meta.getSeriesArray().add((MetaSeries) this.model.getRow(i).getUserData());
		}
		return this.meta;
	}

	public void updateDialogContent(IConfigEnv context, IPropertyObject object,	Property property) {
		// Only the target object is replaced; showContent must be called afterwards to reload the
		// combos from it.
		this.object = object;
	}

}
