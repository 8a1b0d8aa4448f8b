/*
 * Implements a modal dialog that edits one MetaCondition for a form. The sign combo drives which
 * fields and grids are enabled. Table and column choices come from the cached data object behind
 * the form's data source. One grid holds multi-table targets and another holds custom conditions;
 * each grid row keeps its meta object as user data. The constructor builds the layout once,
 * showContent must be called before each use to reload the key lists, rebuild both grids and fill
 * the controls, and getContent then assembles a new MetaCondition from the control state.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/**
 * Dialog whose result is the pressed button; callers read the edited condition separately through
 * getContent after the dialog closes.
 */
public class impl_ConditionDialog extends Dialog<ButtonType> {

	private VBox content = null;
	
	private TextField groupText = null;
	private TextField implText = null;
	private ComboBoxEx<String> tableKeyCmb = null;
	private ComboBoxEx<String> columnKeyCmb = null;
	ExCheckBox groupHeadChb = null;
	ExCheckBox groupTailChb = null;
	
	private ComboBoxEx<String> signCmb = null;
	
	ExCheckBox multiTable = null;
	
	private TextField targetText = null;
	private ExCheckBox limitToSourceChb = null;
	private ExCheckBox needResetChb = null;
		
	/**
	 * Table keys of the current data object, filled by initKeyItems and shared with the table-key
	 * combo cells of the target grid.
	 */
	private ObservableList<ComboItem> tableKeyItems = FXCollections.observableArrayList();
	private ObservableList<ComboItem> columnKeyItems = FXCollections.observableArrayList();
	/**
	 * Maps each table key to the column keys of that table; feeds both the column combo and the
	 * per-row column cells of the target grid.
	 */
	HashMap<String, ArrayList<ComboItem>> columnKeyMap = new HashMap<String, ArrayList<ComboItem>>();
	
	/**
	 * Working copy of the condition being edited; grid rows point at its target and custom
	 * objects, so grid edits land here and not in the caller's object.
	 */
	private MetaCondition tempCondition =  null;
	
	EnGridEx targetGrid = null; //multi table
	private EnGridEx customGrid  = null;// custom

	private MetaForm metaForm = null;
	private IPropertyObject object = null;
	
	/**
	 * Resets every control to its empty state, except needReset, which defaults to checked.
	 * showContent calls this before loading a value so that nothing from the previous condition
	 * remains.
	 */
	public void clearContent() {
		groupText.setText("");
		implText.setText("");
		targetText.setText("");
		tableKeyCmb.getSelectionModel().clearSelection();
		columnKeyCmb.getSelectionModel().clearSelection();
		groupHeadChb.setSelected(false);
		groupTailChb.setSelected(false);
		signCmb.getSelectionModel().clearSelection();
		multiTable.setSelected(false);
		limitToSourceChb.setSelected(false);
		needResetChb.setSelected(true);
		targetGrid.clearRow();
		customGrid.clearRow();
	}
	
	/**
	 * Order matters: metaForm must be resolved before layoutContent, because initKeyItems reads
	 * its data source.
	 */
	public impl_ConditionDialog( IPropertyObject object) {
		this.object = object;
		metaForm = (MetaForm)LiteFormUtil.getLiteForm(this.object).getMetaObject();
		initDialog();

		content = new VBox();
		content.setSpacing(10);
		layoutContent();
		
		getDialogPane().setContent(content);
		setResizable(true);
	}
	
	/**
	 * initGridPane must run first, since initKeyItems fills tableKeyCmb. The grids only exist
	 * after initModel. The children end up as gridPane, targetGrid and customGrid at indexes 0 to
	 * 2, which showContent relies on when it swaps the grids.
	 */
	private void layoutContent() {
		GridPane gridPane = new GridPane();
		initGridPane(gridPane);
		initKeyItems();

		initModel();

		content.getChildren().addAll(gridPane, targetGrid, customGrid);
	}

	private void initGridPane(GridPane gridPane) {
		gridPane.setHgap(10);
		gridPane.setVgap(10);
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		
		gridPane.add(new Label(StringTable.getString("Form", "Sign")), 0, 0);
		signCmb = new ComboBoxEx<String>();
		signCmb.setMaxWidth(Double.MAX_VALUE);
		// The leading empty item means "no sign". fireSignChanged treats it as the state in which
		// every input is disabled, and getContent returns null for it.
		signCmb.setItems(FXCollections.<BaseComboItem<String>>observableArrayList(new BaseComboItem<String>("", ""),
				new BaseComboItem<String>("between", "between"),
				new BaseComboItem<String>("custom", "custom"),
				new BaseComboItem<String>("=", "="),
				new BaseComboItem<String>(">", ">"),
				new BaseComboItem<String>(">=", ">="),
				new BaseComboItem<String>("in", "in"),
				new BaseComboItem<String>("like", "like"),
				new BaseComboItem<String>("<", "<"),
				new BaseComboItem<String>("<=", "<="),
				new BaseComboItem<String>("<>", "<>"),
				new BaseComboItem<String>("none", "none")));
		signCmb.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				fireSignChanged();
			}
        });
		gridPane.add(signCmb, 1, 0);
		
		gridPane.add(new Label(StringTable.getString("Form", "Impl")),2,0);
		implText = new TextField();
		gridPane.add(implText, 3, 0);
		implText.setDisable(true);

		gridPane.add(new Label(StringTable.getString("Form", "CondTableKey")),0,1);
		tableKeyCmb = new ComboBoxEx<String>(true);
		tableKeyCmb.setMaxWidth(Double.MAX_VALUE);
		tableKeyCmb.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Changing the table invalidates the chosen column, so the column selection and
				// its editor text are cleared before the list is rebuilt.
				columnKeyCmb.getSelectionModel().select(-1);
				columnKeyCmb.getEditor().setText("");
				
				String tableKey = tableKeyCmb.getSelectionModel().getSelectedItem() == null ? "" : tableKeyCmb.getSelectionModel().getSelectedItem().getValue();
				ObservableList<BaseComboItem<String>> columnKeyItems = FXCollections.observableArrayList();
				// An empty table key leaves the column list empty. Otherwise the list starts with
				// a blank entry followed by that table's columns from columnKeyMap.
				if (!tableKey.isEmpty()) {
					columnKeyItems.add(new BaseComboItem<String>("", ""));
					for (ComboItem item : columnKeyMap.get(tableKey)) {
						columnKeyItems.add(new BaseComboItem<String>(item.getValue().toString(), item.getValue().toString()));
					}
				}
				columnKeyCmb.setItems(columnKeyItems);
			}
		});
		gridPane.add(tableKeyCmb, 1, 1);
		tableKeyCmb.setDisable(true);
		
		gridPane.add(new Label(StringTable.getString("Form", "CondColumnKey")),2, 1);
		columnKeyCmb = new ComboBoxEx<String>(true);
		columnKeyCmb.setMaxWidth(Double.MAX_VALUE);
		gridPane.add(columnKeyCmb, 3, 1);
		columnKeyCmb.setDisable(true);
		

		gridPane.add(new Label(StringTable.getString("Form", "Group")),0,  2);
		groupText = new TextField();
		gridPane.add(groupText,  1, 2);
		groupText.setDisable(true);
		
		
		groupHeadChb = new ExCheckBox(StringTable.getString("Form", "GroupHead"));
		gridPane.add(groupHeadChb,  2, 2);
		groupHeadChb.setDisable(true);
		groupHeadChb.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Head and tail are mutually exclusive: checking one unchecks the other, while
				// unchecking leaves the other alone.
				boolean isGroupHead = groupHeadChb.isSelected();
				if(isGroupHead) {
					groupTailChb.setSelected(false);
				}
			}
		});
		
		
		groupTailChb = new ExCheckBox(StringTable.getString("Form", "GroupTail"));
		gridPane.add(groupTailChb,  3, 2);
		groupTailChb.setDisable(true);
		groupTailChb.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				boolean isGroupHead = groupTailChb.isSelected();
				if(isGroupHead) {
					groupHeadChb.setSelected(false);
				}
			}
		});
		
		gridPane.add(new Label(StringTable.getString("Form", "Target")), 0, 3);
		targetText = new TextField();
		gridPane.add(targetText,  1, 3);
		targetText.setDisable(true);
		
		limitToSourceChb = new ExCheckBox(StringTable.getString("Form", "LimitToSource"));
		gridPane.add(limitToSourceChb,  2, 3, 2, 1);
		limitToSourceChb.setDisable(true);
	
		needResetChb = new ExCheckBox(StringTable.getString("Form", "NeedReset"));
		gridPane.add(needResetChb,  2, 4, 2, 1);
		needResetChb.setDisable(true);
		
		multiTable = new ExCheckBox(StringTable.getString("Form", "MultiTableCondition"));
		multiTable.setDisable(true);
		gridPane.add(multiTable, 0, 4);
		multiTable.selectedProperty().addListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {
				// This only follows the checkbox. fireSignChanged applies the sign as well, so
				// with sign "none" the grid is disabled again on the next sign change.
				targetGrid.setDisable(!multiTable.isSelected());
			}		
		});
	}
	
	/**
	 * Clears before filling, so the repeated call from showContent does not duplicate entries.
	 * Example: a data object with table A having columns x and y yields tableKeyItems [A],
	 * columnKeyMap {A: [x, y]} and combo items ["", A].
	 */
	private void initKeyItems() {
		tableKeyItems.clear();
		columnKeyMap.clear();
		
		MetaDataSource dataSource = metaForm.getDataSource();			
		
		Cache cache = Cache.getInstance();
		CacheForm cacheForm = cache.getFormList().getBy(metaForm.getKey());
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();

		CacheDataObject cacheDataObject = null;
		// A non-empty ref object key takes priority and is looked up in the global data object
		// list. Only when there is none is an embedded data object used, and that one is read from
		// the cached form rather than from the meta data source.
		if (dataSource != null) {
			if (dataSource.getRefObjectKey() != null && !dataSource.getRefObjectKey().isEmpty()) {
				String refObjectKey = dataSource.getRefObjectKey();
				cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
			} else if (dataSource.getDataObject() != null) {
				cacheDataObject = cacheForm.getDataSource().getDataObject();
			}
		}

		// With no data source or no resolved data object, both lists stay empty and the combo only
		// offers the blank entry.
		if (cacheDataObject != null) {
			int size = cacheDataObject.size();
			for (int i = 0; i < size; i++) {
				CacheTable cacheTable = cacheDataObject.get(i);
				String tableKey = cacheTable.getKey();
				tableKeyItems.add(new ComboItem(tableKey, tableKey));
				
				ArrayList<ComboItem> columnKeyItemList = new ArrayList<ComboItem>();
				int c_size = cacheTable.size();
				for (int j = 0; j < c_size; j++) {
					CacheColumn cacheColumn = cacheTable.get(j);
					String columnKey = cacheColumn.getKey();
					columnKeyItemList.add(new ComboItem(columnKey, columnKey));
				}
				columnKeyMap.put(tableKey, columnKeyItemList);
			}
		}
		
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		items.add(new BaseComboItem<String>("", ""));
		for (ComboItem item: tableKeyItems) {
			items.add(new BaseComboItem<String>(item.getValue().toString(), item.getText()));
		}
		tableKeyCmb.setItems(items);
	}
	

	/**
	 * Creates fresh models and grids each time it is called. showContent calls it again and swaps
	 * the new grids into the layout, which drops any rows left from the previous condition.
	 */
	private void initModel() {
		EnGridModel targetModel = new EnGridModel();
		addTargetColumn(targetModel);
		
		targetGrid = new EnGridEx(targetModel);

		targetGrid.setListener(new IEnGridListener() {
			@Override
			public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue,
					Object newValue, RefObject<String> tip) {
				return true;
			}

			@Override
			public void fireValueChanged(int rowIndex, int columnIndex) {
				// Rows added by the user have no user data yet, so a MetaConditionTarget is
				// created on the first edit and attached to the row. Later edits update that same
				// object.
				EnGridRow row = targetModel.getRow(rowIndex);
				MetaConditionTarget target = (MetaConditionTarget)row.getUserData();
				if(target == null){
					target = new MetaConditionTarget();
					row.setUserData(target);
				}
				
				EnGridColumn column = targetModel.getColumn(columnIndex);
				String attribute = column.getKey();
				Object newValue = targetModel.getCell(rowIndex, columnIndex).getValue();
				if (attribute.equals("tableKey")) {
					target.setTableKey(TypeConvertor.toString(newValue));
				} else if (attribute.equals("columnKey")) {
					target.setColumnKey(TypeConvertor.toString(newValue));
				}	
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add,
					boolean remove, boolean up, boolean down) {
				return true;
			}
			
			@Override
			public void fireRowChanged(int rowIndex, boolean add,
					boolean remove, boolean up, boolean down) {
			}
			
			@Override
            public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
            }
			
			public void fireButtonClicked(int rowIndex, int columnIndex){
				return;
			}
		});
		// Starts disabled; fireSignChanged or the multiTable listener enables it.
		targetGrid.setDisable(true);
		
		EnGridModel customModel = new EnGridModel(); 
		addCustomColumn(customModel);
		customGrid = new EnGridEx(customModel);
		customGrid.setListener(new IEnGridListener() {
			
			@Override
			public void fireValueChanged(int rowIndex, int columnIndex) {
				
				// Same lazy creation as for targets: the first edit of a new row attaches a
				// MetaCondition custom object, and getContent later collects these objects
				// directly.
				EnGridRow row = customModel.getRow(rowIndex);
				MetaCustomCondition custom = (MetaCustomCondition)row.getUserData();
				if(custom == null){
					custom = new MetaCustomCondition();
					row.setUserData(custom);
				}
				EnGridColumn column = customModel.getColumn(columnIndex);
				String attribute = column.getKey();
				Object newValue = customModel.getCell(rowIndex, columnIndex).getValue();
				if(attribute.equals("condition")){
					custom.setCondition(TypeConvertor.toString(newValue));
				}else if(attribute.equals("filter")){
					custom.setFilter(TypeConvertor.toString(newValue));
				}		
			} 
			
			@Override
			public boolean fireValueChanging(int rowIndex, int columnIndex,
					Object oldValue, Object newValue, RefObject<String> tip) {
				return true;
			}
			
			@Override
			public boolean fireRowChanging(int rowIndex, boolean add,
					boolean remove, boolean up, boolean down) {
				return true;
			}
			
			@Override
			public void fireRowChanged(int rowIndex, boolean add,
					boolean remove, boolean up, boolean down) {		
			}

			@Override
            public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {    
            }


			public void fireButtonClicked(int rowIndex, int columnIndex) {
				return ;				
			}
		});
		customGrid.setDisable(true);

		
		targetGrid.setPrefSize(580, 200);
		customGrid.setPrefSize(580, 200);
	}

	/**
	 * Both target columns are keyed "tableKey" and "columnKey"; the target grid listener uses
	 * these keys to decide which field of the row's target to set.
	 */
	protected void addTargetColumn(EnGridModel model) {
		String text = StringTable.getString("Form", "CondTableKey");
		EnGridColumn targetTableKeyColumn = new EnGridColumn(model, "tableKey", text);
		targetTableKeyColumn.setWidth(120);
		targetTableKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(tableKeyItems))));
		model.addColumn(-1, targetTableKeyColumn);
		
		text = StringTable.getString("Form", "CondColumnKey");
		EnGridColumn targetColumnKeyColumn = new EnGridColumn(model, "columnKey", text);
		targetColumnKeyColumn.setWidth(120);
		// The column cells are chosen per row: the factory reads the table key of that row's
		// target, so each row offers only the columns of its own table. A row without a target yet
		// looks up the empty key.
		targetColumnKeyColumn.setCellFactoryProvider(new ICellFactoryProvider() {
			@Override
			public ICellFactory getCellFactory(int rowIndex, int columnIndex) {
				MetaConditionTarget target = (MetaConditionTarget) model.getRow(rowIndex).getUserData();
				String tableKey = "";
				if(target != null){
					tableKey = target.getTableKey();
				}
				ICellFactory factory = new ComboBoxCellFactory(new ComboBoxItemsProvider((List) columnKeyMap.get(tableKey)));
				return factory;
			}
		});
		model.addColumn(-1, targetColumnKeyColumn);
	}
	
	protected void addCustomColumn(EnGridModel model) {
		String text = StringTable.getString("Form", "CustomCondition");
		EnGridColumn customConditonColumn = new EnGridColumn(model,"condition", text);
		customConditonColumn.setWidth(120);
		customConditonColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, customConditonColumn);

		text = StringTable.getString("Form", "CustomFilter");
		EnGridColumn customFilterColumn = new EnGridColumn(model, "filter", text);
		customFilterColumn.setWidth(120);
		customFilterColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, customFilterColumn);
	}

	/**
	 * Enables controls from the sign text. Example: "custom" enables impl, table, column and the
	 * custom grid but disables the group fields. "=" enables the group fields and disables impl
	 * and the custom grid. "none" leaves only target, limitToSource and needReset enabled. An
	 * empty sign disables everything. The target grid also needs multiTable checked.
	 */
	public void fireSignChanged() {
		final String signCmbValue = TypeConvertor.toString(signCmb.getEditorValue());
		boolean isCustom = signCmbValue.equals("custom");
		boolean isNone = signCmbValue.equals("none");
		boolean isNull = signCmbValue.equals("");
		implText.setDisable(!isCustom || isNone || isNull);
		tableKeyCmb.setDisable(isNone || isNull);
		columnKeyCmb.setDisable(isNone || isNull);
		groupText.setDisable(isCustom || isNone || isNull);
		targetText.setDisable(isNull);
		groupHeadChb.setDisable(isCustom || isNone || isNull);
		groupTailChb.setDisable(isCustom || isNone || isNull);
		limitToSourceChb.setDisable(isNull);
		needResetChb.setDisable(isNull);
		multiTable.setDisable(isNone || isNull);
		targetGrid.setDisable(!multiTable.isSelected() || isNone || isNull);
		customGrid.setDisable(!isCustom || isNone || isNull);
	}
	
	private void initDialog(){
		// The owner window is set before the key filter below, so the dialog is tied to the
		// application's window when the filter is installed.
		Window window = Utils.getWindow(null);
		initOwner(window);
		
		setTitle(StringTable.getString("General", "Set"));

        Window sceneWin = getDialogPane().getScene().getWindow();
        // A filter on the dialog's window sees key events before its controls and buttons do.
        // Consuming ESC here is what keeps the dialog open when denyEscapeClose returns true,
        // which it always does in this code.
        sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ESCAPE && denyEscapeClose()) {
                    event.consume();
                }
            }
        });
		// Sets the font family and size for everything in the dialog pane.
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}

    /**
     * this function is called when user pressed esc key.
     */
    protected boolean denyEscapeClose() {
        // Before the event is consumed, a focused control implementing IDevEscEventHandler is
        // notified, so it can react to ESC itself, for example by cancelling an inline edit.
        Scene scene = getDialogPane().getScene();
        Node node = scene.getFocusOwner();
        if(node instanceof IDevEscEventHandler){
        	IDevEscEventHandler h = (IDevEscEventHandler)node;
        	h.fireEscPressed();
        }
        return true; // if you return true, means the event has been consumed, and dialog will not respond this event.
    }

	/**
	 * The condition last passed to showContent; its clone, not this object, receives edits made in
	 * the grids.
	 */
	private MetaCondition condition = null;

	public void showContent(Object value) {
		clearContent();
		initKeyItems();
		initModel();
		// remove(1, 3) drops indexes 1 and 2, the old target and custom grids, leaving gridPane at
		// index 0 before the new grids are appended in the same order.
		content.getChildren().remove(1, 3);
		content
				.getChildren()
				.addAll(targetGrid,	customGrid);

		if (value != null) {
			condition = (MetaCondition) value;
			// The value must be a MetaCondition. It is cloned so that grid edits made through row
			// user data do not change the caller's object unless getContent's result is applied.
			tempCondition = (MetaCondition)condition.clone();
			groupText.setText(condition.getGroup());
			implText.setText(condition.getImpl());
			targetText.setText(condition.getTarget());
			tableKeyCmb.setShowValue(condition.getTableKey());
			// Builds the column list for the stored table key directly, mirroring the tableKeyCmb
			// action handler but without the leading blank entry. An unknown table key leaves the
			// list empty.
			if (condition.getTableKey() != null && !condition.getTableKey().isEmpty()) {
				ObservableList<BaseComboItem<String>> columnKeyItems = FXCollections.observableArrayList();
				ArrayList<ComboItem> items = columnKeyMap.get(condition.getTableKey());
				if (items != null) {
					for (ComboItem item : items) {
						columnKeyItems.add(new BaseComboItem<String>(item.getValue().toString(), item.getValue().toString()));
					}
				}
				columnKeyCmb.setItems(columnKeyItems);
			}
			columnKeyCmb.setShowValue(condition.getColumnKey());
			signCmb.setShowValue(CondSign.toString(condition.getSign()));
			
			boolean isHead = condition.isGroupHead();
			boolean isTail = condition.isGroupTail();
			boolean isLimitToSource = condition.isLimitToSource();
			boolean isNeedReset = condition.needReset();
			
			groupHeadChb.setSelected(isHead);
			groupTailChb.setSelected(isTail);
			limitToSourceChb.setSelected(isLimitToSource);
			needResetChb.setSelected(isNeedReset);

			// Runs after all values are set, so the enabled state matches the loaded sign. For a
			// null value the sign stays cleared by clearContent.
			fireSignChanged();
		} else {
			tempCondition = new MetaCondition();
		}
		// Both run for a null value too, filling the grids from the fresh, empty tempCondition.
		updateTarget();
		updateCustom();

		VBox.setVgrow(targetGrid, Priority.ALWAYS);
	}

	/**
	 * Fills the target grid from tempCondition. Any existing target checks multiTable, which
	 * through its listener enables the grid. Each row's user data is the target object itself, so
	 * later cell edits write straight into tempCondition.
	 */
	private void updateTarget(){
		EnGridModel model = targetGrid.getModel();
		targetGrid.clearRow();
		MetaConditionTargetCollection tmpTargets = tempCondition.getTargets();
		if(tmpTargets.size()>0){
			multiTable.setSelected(true);
		}	
		for (MetaConditionTarget target:tmpTargets){			
			int rowIndex = model.addRow(-1, null);
			EnGridRow row = model.getRow(rowIndex); 
			row.setUserData(target);
			if(target.getTableKey() != null && !target.getTableKey().isEmpty()){
				// Cell 0 is the table key and cell 1 the column key, matching the column order in
				// addTargetColumn.
				model.setValue(rowIndex, 0, target.getTableKey(), false);
				ArrayList<ComboItem> targetColumns = columnKeyMap.get(target.getTableKey());
				// Adds the target table's columns to columnKeyItems only when a column key is set
				// and they are not all already present; this list is not the one the grid's column
				// cells use.
				if (target.getColumnKey() != null && !target.getColumnKey().isEmpty() && targetColumns != null && !columnKeyItems.containsAll(targetColumns)) {
					columnKeyItems.addAll(targetColumns);
				}
				model.setValue(rowIndex, 1, target.getColumnKey(), false);
			}else{
				// A target without a table key shows blank cells even if a column key is stored.
				model.setValue(rowIndex, 0, "", false);
				model.setValue(rowIndex, 1, "", false);
			}
			
		}
	}
	
	/**
	 * Rebuilds the custom grid with one row per custom condition of tempCondition. Each row points
	 * at its object, so edits in the grid change tempCondition's customs.
	 */
	private void updateCustom(){
		EnGridModel model = customGrid.getModel();
		customGrid.clearRow();
		
		MetaCustomConditionCollection tmpCumtoms = tempCondition.getCustoms();
		for(MetaCustomCondition custom : tmpCumtoms){
			
			int rowIndex = model.addRow(-1, null);
			EnGridRow row = model.getRow(rowIndex);
			row.setUserData(custom);
			
			model.setValue(rowIndex, 0, custom.getCondition(), false);
			model.setValue(rowIndex, 1, custom.getFilter(),false);
		}
	}

	/**
	 * Returns null when no sign or the blank sign is selected; callers must handle that as "no
	 * condition". Otherwise it returns a new object built only from the controls, never the object
	 * given to showContent.
	 */
	public MetaCondition getContent() {
		EnGridModel targetModel = targetGrid.getModel();
		if(signCmb.getSelectedItem() == null || signCmb.getSelectedItem().getValue().isEmpty()){
			return null;
		}
		MetaCondition condition = new MetaCondition();	
		MetaConditionTargetCollection targets = condition.getTargets();
		// The sign is parsed from the selected item's value, while table and column keys come from
		// the combo editors, so typed text is kept even if it is not in the lists.
		int sign = CondSign.parse(signCmb.getSelectedItem().getValue());
		condition.setSign(sign);
		condition.setTarget(targetText.getText());
		condition.setTableKey(TypeConvertor.toString(tableKeyCmb.getEditorValue()));
		condition.setColumnKey(TypeConvertor.toString(columnKeyCmb.getEditorValue()));
		condition.setLimitToSource(limitToSourceChb.isSelected());
		condition.setNeedReset(needResetChb.isSelected());
					
		// Targets are rebuilt from cell values rather than row user data. Example: rows (A, x),
		// ("", "") and (B, "") give two targets, because only rows with both cells empty are
		// skipped. With multiTable unchecked, no targets are kept.
		if(multiTable.isSelected()){
			int count = targetModel.getRowCount();
			for(int i = 0 ; i < count ; i++){
				String tableKey = TypeConvertor.toString(targetModel.getCell(i, 0).getValue());
				String columnKey = TypeConvertor.toString(targetModel.getCell(i, 1).getValue());
				if (tableKey.isEmpty() && columnKey.isEmpty()) {
					continue;
				}
				MetaConditionTarget target = new MetaConditionTarget();
				target.setTableKey(tableKey);
				target.setColumnKey(columnKey);
				targets.add(target);
			}
		}
		// For sign value 8 only the custom rows and impl are stored; for any other sign only the
		// group fields are. The two sets are never written together.
		if(sign == 8){
			MetaCustomConditionCollection customs = condition.getCustoms();
			EnGridModel customModel = customGrid.getModel();
			int count = customModel.getRowCount();
			customs.clear();
			for(int i = 0 ; i < count ; i++){	
				// Rows never edited have no user data and are skipped, so a blank row added to the
				// grid yields no custom condition.
				MetaCustomCondition metaCustom = (MetaCustomCondition)customModel.getRow(i).getUserData();
				if(metaCustom != null){
					customs.add(metaCustom);
				}
			}
			condition.setImpl(implText.getText());
		}else{
			condition.setGroup(groupText.getText());	
			boolean groupHead = groupHeadChb.isSelected();
			boolean groupTail = groupTailChb.isSelected();
			condition.setGroupHead(groupHead);
			condition.setGroupTail(groupTail);
		}
		return condition; 		
	}

	/**
	 * Only rebinds the property object and its form. The key lists and grids stay as they are
	 * until the next showContent call runs initKeyItems and initModel again.
	 */
	public void updateDialogContent(IConfigEnv context, IPropertyObject object,
			Property property) {
		this.object = object;
		metaForm = (MetaForm)LiteFormUtil.getLiteForm(this.object).getMetaObject();
	}
}
