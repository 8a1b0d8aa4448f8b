/*
 * Edits one MetaTableSource in a JavaFX VBox split vertically into a property grid and a
 * TableParameterPane. The grid has fields for key, DB table name, description, rule, source type
 * and filter, plus one source-dependent row that is either a text area or a combo of other table
 * keys. LoadData fills every control and the parameter pane while isload is set. Edits arrive in
 * fireAttributeChanged, which writes them to the source through DataObjectAttributeUtil, refreshes
 * the source-dependent rows, notifies the callback and runs a command through DoCmd. The
 * link-table combo is filled only when a MetaDataObject has been set, and it uses the MetaTable's
 * key to leave that table out.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.control.ExpEditorTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Listeners and actions created in getBaseInfoPane are given this pane, and fireAttributeChanged
 * is the IAttributeListener entry point where edits arrive.
 */
public class ExpandSourceInfoPane extends VBox implements IAttributeListener {
	/**
	 * Read only when building the link-table combo items, where its table collection supplies the
	 * candidate keys.
	 */
	private MetaDataObject metaDataObject = null;
	private MetaTable metaTable = null;

	private TableParameterPane tableParameterPane = null;
	private IPlugin editor = null;
	private IAspect aspect = null;
	private IAttributeChangedCallBack callBack = null;

	/**
	 * Null until LoadData runs, and fireAttributeChanged dereferences it, so LoadData must come
	 * before any edit is reported.
	 */
	private MetaTableSource metaTableSource = null;

	private ExTextField keyField = new ExTextField();
	private ExTextField dbNameField = new ExTextField();
	private ExTextField descriptionField = new ExTextField();
	/**
	 * Built in getBaseInfoPane rather than here because its constructor needs the form key.
	 */
	ExpEditorTextButton ruleField = null;

	private ExComboBox sourceTypeCmb = new ExComboBox();
	private Label sourceTypeLabel = new Label();
	/**
	 * Shares the id "Value" with sourceTypeComboBox; fireAttributeChanged turns that id into the
	 * property that matches the current source type.
	 */
	private ExTextArea sourceTypeTextArea = new ExTextArea();
	private ExComboBox sourceTypeComboBox = new ExComboBox();

	private ExTextArea filterArea = new ExTextArea();

	private String formKey = "";

	private EnGridPane baseInfoPane = null;
	/**
	 * True only inside LoadData, so values set on controls there are not written back as user
	 * edits.
	 */
	private boolean isload = false;

	public ExpandSourceInfoPane(IPlugin editor, IAspect aspect, IAttributeChangedCallBack callBack) {
		super();
		this.editor = editor;
		this.aspect = aspect;
		this.callBack = callBack;

		initialize();
	}

	private void initialize() {
		EnSplitPane splitPane = new EnSplitPane();
		splitPane.setOrientation(Orientation.VERTICAL);
		tableParameterPane = new TableParameterPane(editor, aspect);

		splitPane.addItem(getBaseInfoPane(formKey), new DefSize(1, 50));
		splitPane.addItem(tableParameterPane, new DefSize(1, 50));

		this.getChildren().add(splitPane);
		VBox.setVgrow(splitPane, Priority.ALWAYS);
	}

	//////////////////////////////////////////////// 基本属性
	private EnGridPane getBaseInfoPane(String formKey) {
		// The grid is built once and cached, so any formKey passed on a later call is ignored.
		if (baseInfoPane != null) {
			return baseInfoPane;
		}

		baseInfoPane = new EnGridPane();
		initRowAndColum(baseInfoPane);

		// Columns 0 and 2 hold labels and columns 1 and 3 hold editors; from row 2 down each
		// editor spans columns 1 to 3.
		baseInfoPane.addNode(new Label(DataObjectDesignerUtil.getString("TableKey")), 0, 0);
		keyField.setId("Key");
		keyField.focusedProperty().addListener(new ExEditorFocusListener(keyField, this));
		baseInfoPane.addNode(keyField, 1, 0);

		baseInfoPane.addNode(new Label(DataObjectDesignerUtil.getString("DBTableName")), 2, 0);
		dbNameField.setId("DBTableName");
		dbNameField.focusedProperty().addListener(new ExEditorFocusListener(dbNameField, this));
		baseInfoPane.addNode(dbNameField, 3, 0);

		baseInfoPane.addNode(new Label(StringTable.getString("Form", "Description")), 0, 1);
		descriptionField.setId("Description");
		descriptionField.focusedProperty().addListener(new ExEditorFocusListener(descriptionField, this));
		baseInfoPane.addNode(descriptionField, 1, 1);

		ruleField = new ExpEditorTextButton(formKey);
		ruleField.setId("Rule");
		ruleField.setButtonAction(new FormulaEditHandler(this));
		ruleField.setFocusAction(new ExEditorFocusListener(ruleField, this));
		baseInfoPane.addNode(new Label(StringTable.getString("Form", "Rule")), 2, 1);
		baseInfoPane.addNode(ruleField, 3, 1);

		//表来源类型
		baseInfoPane.addNode(new Label(DataObjectDesignerUtil.getString("TableSourceType")), 0, 2);
		sourceTypeCmb.setId("SourceType");
		sourceTypeCmb.getItems().addAll(DataObjectDesignerUtil.getTableSourceTypeItems(true));
		sourceTypeCmb.setOnAction(new ExEditorAction(this));
		baseInfoPane.addNode(sourceTypeCmb, 1, 2, 3, 1);
		// Empty here; updateUIBySourceType sets its text to match the selected source type.
		baseInfoPane.addNode(sourceTypeLabel, 0, 3);
		sourceTypeTextArea.setId("Value");
		sourceTypeTextArea.focusedProperty().addListener(new ExEditorFocusListener(sourceTypeTextArea, this));
		baseInfoPane.addNode(sourceTypeTextArea, 1, 3, 3, 1);
		baseInfoPane.addNode(new Label(StringTable.getString("DataObject", "ExternalTableKey")), 0, 4);
		sourceTypeComboBox.setId("Value");
		sourceTypeComboBox.setOnAction(new ExEditorAction(this));
		baseInfoPane.addNode(sourceTypeComboBox, 1, 4, 3, 1);
		baseInfoPane.addNode(new Label(DataObjectDesignerUtil.getString("TableFilter")), 0, 5);
		filterArea.setId("Filter");
		filterArea.focusedProperty().addListener(new ExEditorFocusListener(filterArea, this));
		baseInfoPane.addNode(filterArea, 1, 5, 3, 1);

		//一开始默认不显示
		baseInfoPane.setRowVisible(3, false);
		baseInfoPane.setRowVisible(4, false);

		return baseInfoPane;
	}

	private void initRowAndColum(EnGridPane gridPane) {
		gridPane.setPadding(new Insets(10, 10, 10, 10));

		gridPane.setHgap((double) 5);
		gridPane.setVgap((double) 5);
		gridPane.addColumn(new DefSize(0, 80));
		gridPane.addColumn(new DefSize(1, 50));
		gridPane.addColumn(new DefSize(0, 80));
		gridPane.addColumn(new DefSize(1, 50));

		// Rows 3 and 5 hold the text areas and get a second size argument of 100, where the other
		// rows get 30.
		gridPane.addRow(new DefSize(0, 30));
		gridPane.addRow(new DefSize(0, 30));
		gridPane.addRow(new DefSize(0, 30));
		gridPane.addRow(new DefSize(0, 100));
		gridPane.addRow(new DefSize(0, 30));
		gridPane.addRow(new DefSize(0, 100));
	}

	public void LoadData(MetaTableSource source) {
		// Set before any control is touched so their listeners' reports are dropped by
		// fireAttributeChanged.
		isload = true;

		this.metaTableSource = source;
		keyField.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(source, keyField.getId())));
		dbNameField.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(source, dbNameField.getId())));
		descriptionField
				.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(source, descriptionField.getId())));
		ruleField.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(source, ruleField.getId())));
		int sourceType = TypeConvertor.toInteger(DataObjectAttributeUtil.getValue(source, sourceTypeCmb.getId()));
		sourceTypeCmb.setValueEx(sourceType);
		String value = "";
		// Type 1 shows the statement content, or "" when there is no statement; 2 shows Impl; 3
		// shows Formula; 4 rebuilds the combo. Any other value leaves these controls as they were.
		switch(sourceType){
		case 1:
			if(metaTableSource.getStatement() != null){
				value = metaTableSource.getStatement().getContent();
			}
			sourceTypeTextArea.setText(value);
			break;
		case 2:
			value = metaTableSource.getImpl();
			sourceTypeTextArea.setText(value);
			break;
		case 3:
			value = metaTableSource.getFormula();
			sourceTypeTextArea.setText(value);
			break;
		case 4:
			value = metaTableSource.getLinkTable();
			// For tables A and B with A being edited, this yields a single item with key B and
			// text "B" plus a space and B's caption.
			ObservableList<ComboItem> items = FXCollections.observableArrayList();
			if (metaDataObject != null) {
				MetaTableCollection tableCollection = metaDataObject.getTableCollection();
				String keyString = metaTable.getKey();
				for (int i = 0; i < tableCollection.size(); i++) {
					MetaTable mtTable = tableCollection.get(i);
					String key = mtTable.getKey();
					if (!keyString.equals(key)) {
						items.add(new ComboItem(key, key + " " + mtTable.getCaption()));
					}
				}
			}
			//把表的key值添加入Items中
			sourceTypeComboBox.getItems().clear();
			sourceTypeComboBox.getItems().addAll(items);
			sourceTypeComboBox.setValueEx(value);
			break;
		}
		//过滤条件
		filterArea.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(source, filterArea.getId())));
		//判断当前的TableSource类型加载相应的UI
		updateUIBySourceType(sourceType);

		tableParameterPane.loadData(source);
		isload = false;
	}

	/**
	 * Shows row 3 with a type-specific label for types 1 to 3, row 4 for type 4, and neither for
	 * 0; any other value leaves visibility unchanged.
	 */
	private void updateUIBySourceType(int sourceType) {
		switch (sourceType) {
		case 0:{
			baseInfoPane.setRowVisible(3, false);
			baseInfoPane.setRowVisible(4, false);
			break;
		}
		case 1:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "SQLStatement"));
			baseInfoPane.setRowVisible(3, true);
			baseInfoPane.setRowVisible(4, false);
			break;
		case 2:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "Formula"));
			baseInfoPane.setRowVisible(3, true);
			baseInfoPane.setRowVisible(4, false);
			break;
		case 3:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "ImplClass"));
			baseInfoPane.setRowVisible(3, true);
			baseInfoPane.setRowVisible(4, false);
			break;
		case 4:
			// The list is rebuilt only when nothing is selected, so an existing link-table choice
			// is not discarded.
			if (sourceTypeComboBox.getValue() == null) {
				ObservableList<ComboItem> items = FXCollections.observableArrayList();
				if (metaDataObject != null) {
					MetaTableCollection tableCollection = metaDataObject.getTableCollection();
					String key = metaTable.getKey();
					for (int i = 0; i < tableCollection.size(); i++) {
						MetaTable mtTable = tableCollection.get(i);
						String tableKey = mtTable.getKey();
						if (!key.equals(tableKey)) {
							items.add(new ComboItem(tableKey, tableKey + " " + mtTable.getCaption()));
						}
					}
				}
				//把表的key值添加入Items中
				sourceTypeComboBox.getItems().clear();
				sourceTypeComboBox.getItems().addAll(items);
			}
			baseInfoPane.setRowVisible(3, false);
			baseInfoPane.setRowVisible(4, true);
			break;
		}

	}

	@Override
	public void fireAttributeChanged(String key, Object value) {
		// Skips changes that LoadData itself causes.
		if (isload) {
			return;
		}
		// For example, editing the text area while the source type is 3 stores the value under
		// "Formula"; a type with no case keeps the key "Value".
		if (key.equalsIgnoreCase("Value")) {
			switch (metaTableSource.getSourceType()) {
			case 1:
				key = "Statement"; //sql语句
				break;
			case 2:
				key = "Impl";  // 实现
				break;
			case 3:
				key = "Formula";  // 公式
				break;
			case 4:
				key = "LinkTable"; // 外部表KEY
				break;
			}
		}
		// The source is updated first so that the refresh below reads the new values.
		DataObjectAttributeUtil.setValue(metaTableSource, key, value);//先更改数据
		//更新UI
		if (key.equalsIgnoreCase(sourceTypeCmb.getId())) {
			int type = metaTableSource.getSourceType();
			if (type == 1) {
				sourceTypeTextArea.setText(metaTableSource.getStringStatement());
			} else if (type == 2) {
				sourceTypeTextArea.setText(metaTableSource.getImpl());
			} else if (type == 3) {
				sourceTypeTextArea.setText(metaTableSource.getFormula());
			} else if (type == 4) {
				sourceTypeComboBox.setValueEx(metaTableSource.getLinkTable());
			}
			// Uses the incoming value, converted to an integer, rather than reading the type back
			// from the source.
			updateUIBySourceType(TypeConvertor.toInteger(value));
		}
		// The callback receives the translated key, such as "Statement", rather than "Value".
		callBack.updateUIByAttribute(key, value);

		// Every change that is not part of a load ends with an EmptyCmd run through DoCmd, using
		// this pane's editor and aspect.
		doCmd(new EmptyCmd());
	}

	public void save() {
		this.setFocusTraversable(true);
		// Only the parameter pane is saved here, because grid edits are written to the source as
		// soon as they are reported.
		tableParameterPane.save();
	}

	private void doCmd(ICmd cmd) {
		DoCmd.doCmd(editor, aspect, cmd);
	}

	/**
	 * Applies the flag to the parameter pane and every grid editor; the rule field and the
	 * source-type combo are disabled rather than made read-only.
	 */
	public void setChildEditable(boolean flag) {
		tableParameterPane.setChildEditable(flag);

		keyField.setEditable(flag);
		dbNameField.setEditable(flag);
		descriptionField.setEditable(flag);
		ruleField.setDisable(!flag);
		sourceTypeCmb.setDisable(!flag);
		sourceTypeTextArea.setEditable(flag);
		sourceTypeComboBox.setEditable(!flag);
		filterArea.setEditable(flag);
	}

	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public void setMetaTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}
}
