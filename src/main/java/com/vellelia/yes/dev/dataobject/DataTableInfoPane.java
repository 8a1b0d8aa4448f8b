/*
 * Shows and edits the properties of one MetaTable in a data object as a two-column grid of labels
 * and controls inside a scroll pane. initialize builds the controls once and gives each an id that
 * matches an attribute name. loadData then binds a MetaDataObject, CacheTable and MetaTable and
 * fills most controls by reading the attribute named by each control's id. Edits return through
 * fireAttributeChanged, which validates the table key and database table name, writes the value to
 * the cache and meta table, and notifies the callback and the editor. The source type decides
 * which source text and filter rows are shown, and save drops the data of the unused source types;
 * setPrimaryTable and save call methods on metaTable directly, so loadData has to run first.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.dev.fxext.control.ExCheckBox;
import com.vellelia.yes.dev.fxext.control.ExTextAreaButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

import org.controlsfx.tools.Utils;

public class DataTableInfoPane extends ScrollPane implements IAttributeListener {
	
	/**
	 * Receives updateUIByAttribute with an attribute name and value from loadData (for the source
	 * type) and after every accepted edit.
	 */
	IAttributeChangedCallBack attributeCallBack = null;
	private MetaDataObject metaDataObject = null;
	IPlugin editor = null;
	IAspect aspect = null;
	/**
	 * Table being edited; it stays null until loadData runs.
	 */
	MetaTable metaTable = null;
	/**
	 * Cache entry for the same table; its key is read before each write so that a key change can
	 * be re-indexed in the data object's table collection.
	 */
	private CacheTable cacheTable = null;
	
	/**
	 * Grid that holds every control. updateUIBySourceType shows and hides rows 13 and 14 by index,
	 * so the row numbers used in initialize and initRowAndColumn must stay in step.
	 */
	private RowColumnPane contentEx = null;
	private ExTextField keyText = null;
	private ExTextField captionText = null;
	private ExTextField dbTableNameText = null;
	private ExTextField hisTableNameText = null;
	private ExComboBox tableModeCmb = null;
	private ComboBoxEx<String> parentKeyCmb = null;
	private ExComboBox tableSourceTypeCmb = null;
	ExCheckBox tableIsPrimaryChb = null;
	private ExCheckBox persistChb = null;
	private ExCheckBox uniquePrimaryChb = null;
	private ExCheckBox refreshFilterChb = null;
	private ExCheckBox lazyLoadChb = null;
	private ExCheckBox loadInMidUseChb = null;
	private ExTextField orderByText = null;
	private ExTextField groupByText = null;
	private ExTextField primaryKeyText = null;
	private ExTextField indexPrefixText = null;
	/**
	 * Its text is set per source type, because row 13 holds a SQL statement, a formula or an
	 * implementation class.
	 */
	private Label sourceTypeLabel = null;
	private ExTextAreaButton sourceTypeTextAreaButton = null;
	private ExTextAreaButton filterTextAreaButton = null;
	private TableParameterPane paraPane = null;
	
	public DataTableInfoPane(IAttributeChangedCallBack attributeCallBack, IPlugin editor, IAspect aspect) {
		this.attributeCallBack = attributeCallBack;
		this.editor = editor;
		this.aspect = aspect;
		
		initialize();
	}
	
	/**
	 * Builds the grid from top to bottom. loadData reads each attribute by control id, and
	 * fireAttributeChanged checks the names TableKey, DBTableName, SourceType and TableSourceType,
	 * which match ids set here, so renaming an id changes which attribute a control edits.
	 */
	private void initialize() {
		contentEx = new RowColumnPane();
		initRowAndColumn(contentEx);
		
		//TableKey
		Label keyLabel; contentEx.setCellConstraints((keyLabel = newLabel(DataObjectDesignerUtil.getString("TableKey"))), 0, 0);
		keyText = new ExTextField();
		keyText.setId("TableKey");
		// Text fields get a focus-change listener that is given the field and this pane. Combo
		// boxes and check boxes below use ExEditorAction instead.
		keyText.focusedProperty().addListener(new ExEditorFocusListener(keyText, this));
		contentEx.setCellConstraints(keyText, 1, 0);
		
		//TableCaption
		Label captionLabel; contentEx.setCellConstraints((captionLabel = newLabel(DataObjectDesignerUtil.getString("TableCaption"))), 0, 1);
		captionText = new ExTextField();
		captionText.setId("TableCaption");
		captionText.focusedProperty().addListener(new ExEditorFocusListener(captionText, this));
		contentEx.setCellConstraints(captionText, 1, 1);
		
		//DBTableName
		Label dbTableNameLabel; contentEx.setCellConstraints((dbTableNameLabel = newLabel(DataObjectDesignerUtil.getString("DBTableName"))), 0, 2);
		dbTableNameText = new ExTextField();
		dbTableNameText.setId("DBTableName");
		dbTableNameText.focusedProperty().addListener(new ExEditorFocusListener(dbTableNameText, this));
		contentEx.setCellConstraints(dbTableNameText, 1, 2);
		
		//HisTableName
		Label hisTableNameLabel; contentEx.setCellConstraints((hisTableNameLabel = newLabel(DataObjectDesignerUtil.getString("HisTableName"))), 0, 3);
		hisTableNameText = new ExTextField();
		hisTableNameText.setId("HisTableName");
		hisTableNameText.focusedProperty().addListener(new ExEditorFocusListener(hisTableNameText, this));
		contentEx.setCellConstraints(hisTableNameText, 1, 3);
		
		//TableMode
		Label tableModeLabel; contentEx.setCellConstraints((tableModeLabel = newLabel(DataObjectDesignerUtil.getString("TableMode"))), 0, 4);
		tableModeCmb = new ExComboBox();
		tableModeCmb.setId("TableMode");
		// Mode choices are filled once here; loadData only selects the stored value.
		tableModeCmb.getItems().setAll(DataObjectDesignerUtil.getTableModeItems());
		tableModeCmb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(tableModeCmb, 1, 4);
		
		//ParentKey
		Label parentKeyLabel; contentEx.setCellConstraints((parentKeyLabel = newLabel(DataObjectDesignerUtil.getString("TableParentKey"))), 0, 5);
		parentKeyCmb = new ComboBoxEx<String>();
		parentKeyCmb.setId("ParentKey");
		// Items for this combo are filled per table in loadData, because they depend on the data
		// object and cache keys.
		parentKeyCmb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(parentKeyCmb, 1, 5);
		
		//OrderBy
		Label orderByLabel; contentEx.setCellConstraints((orderByLabel = newLabel(DataObjectDesignerUtil.getString("OrderBy"))), 0, 6);
		orderByText = new ExTextField();
		orderByText.setId("OrderBy");
		orderByText.focusedProperty().addListener(new ExEditorFocusListener(orderByText, this));
		contentEx.setCellConstraints(orderByText, 1, 6);
		
		//GroupBy
		Label groupByLabel; contentEx.setCellConstraints((groupByLabel = newLabel(DataObjectDesignerUtil.getString("GroupBy"))), 0, 7);
		groupByText = new ExTextField();
		groupByText.setId("GroupBy");
		groupByText.focusedProperty().addListener(new ExEditorFocusListener(groupByText, this));
		contentEx.setCellConstraints(groupByText, 1, 7);
		
		//PrimaryKey
		Label primaryKeyLabel; contentEx.setCellConstraints((primaryKeyLabel = newLabel(DataObjectDesignerUtil.getString("PrimaryKey"))), 0, 8);
		primaryKeyText = new ExTextField();
		primaryKeyText.setId("PrimaryKey");
		primaryKeyText.focusedProperty().addListener(new ExEditorFocusListener(primaryKeyText, this));
		contentEx.setCellConstraints(primaryKeyText, 1, 8);
		
		//IndexPrefix
		Label indexPrefixLabel; contentEx.setCellConstraints((indexPrefixLabel = newLabel(DataObjectDesignerUtil.getString("IndexPrefix"))), 0, 9);
		indexPrefixText = new ExTextField();
		indexPrefixText.setId("IndexPrefix");
		indexPrefixText.focusedProperty().addListener(new ExEditorFocusListener(indexPrefixText, this));
		contentEx.setCellConstraints(indexPrefixText, 1, 9);
		
		//IsPrimary
		tableIsPrimaryChb = new ExCheckBox(DataObjectDesignerUtil.getString("IsPrimary"));
		tableIsPrimaryChb.setId("PrimaryTable");
		tableIsPrimaryChb.setWrapText(true);
		contentEx.setCellConstraints(tableIsPrimaryChb, 0, 10);
		// Only this check box uses PrimaryTableAction instead of ExEditorAction; setPrimaryTable
		// sets its state and the state of the unique-primary box.
		tableIsPrimaryChb.setOnAction(new PrimaryTableAction(this));
		
		//UniquePrimary
		uniquePrimaryChb = new ExCheckBox(DataObjectDesignerUtil.getString("UniquePrimary"));
		uniquePrimaryChb.setId("uniquePrimary");
		uniquePrimaryChb.setWrapText(true);
		uniquePrimaryChb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(uniquePrimaryChb, 1, 10);
		
		//TablePersist
		persistChb = new ExCheckBox(DataObjectDesignerUtil.getString("TablePersist"));
		persistChb.setId("Persist");
		persistChb.setWrapText(true);
		persistChb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(persistChb, 0, 11);
		
		//RefreshFilter
		refreshFilterChb = new ExCheckBox(DataObjectDesignerUtil.getString("TableRefreshFilter"));
		refreshFilterChb.setId("refreashfilter");
		refreshFilterChb.setWrapText(true);
		refreshFilterChb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(refreshFilterChb, 1, 11);
		
		//TableSourceType
		Label tableSourceTypeLabel; contentEx.setCellConstraints((tableSourceTypeLabel = newLabel(DataObjectDesignerUtil.getString("TableSourceType"))), 0, 12);
		tableSourceTypeCmb = new ExComboBox();
		tableSourceTypeCmb.setId("TableSourceType");
		tableSourceTypeCmb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(tableSourceTypeCmb, 1, 12);
		// Items come from getTableSourceTypeItems(false); loadData selects an entry by the integer
		// source type.
		tableSourceTypeCmb.getItems().setAll(DataObjectDesignerUtil.getTableSourceTypeItems(false));
		
		//SourceType
		sourceTypeLabel = new Label();
		contentEx.setCellConstraints(sourceTypeLabel, 0, 13);
		
        sourceTypeTextAreaButton = new ExTextAreaButton();
        sourceTypeTextAreaButton.setId("SourceType");
        // Text area buttons take a lost-focus action and a button action; each is given this pane,
        // the control and this pane again.
        sourceTypeTextAreaButton.setLostFocusAction(new TextAreaLostFocusAction(this, sourceTypeTextAreaButton, this));
        sourceTypeTextAreaButton.setButtonAction(new TextAreaButtonAction(this, sourceTypeTextAreaButton, this));
		contentEx.setCellConstraints(sourceTypeTextAreaButton, 1, 13);
		
		//TableFilter
        Label filterLabel; contentEx.setCellConstraints((filterLabel = newLabel(DataObjectDesignerUtil.getString("TableFilter"))), 0, 14);
        filterTextAreaButton = new ExTextAreaButton();
        filterTextAreaButton.setId("Filter");
        filterTextAreaButton.setLostFocusAction(new TextAreaLostFocusAction(this, filterTextAreaButton, this));
        filterTextAreaButton.setButtonAction(new TextAreaButtonAction(this, filterTextAreaButton, this));
        contentEx.setCellConstraints(filterTextAreaButton, 1, 14);
        
        //ParaCollection
        Label paraLabel; contentEx.setCellConstraints((paraLabel = newLabel(DataObjectDesignerUtil.getString("ParaCollection"))), 0, 15);
        // Shares the editor and aspect with this pane and sits in row 15, which is given 200 in
        // initRowAndColumn.
        paraPane = new TableParameterPane(editor, aspect);
        paraPane.setId("ParaCollection");
        contentEx.setCellConstraints(paraPane, 1, 15);
        
        //LazyLoad
		lazyLoadChb = new ExCheckBox(DataObjectDesignerUtil.getString("TableLazyLoad"));
		lazyLoadChb.setId("LazyLoad");
		lazyLoadChb.setWrapText(true);
		lazyLoadChb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(lazyLoadChb, 0, 16);
		
		//LoadInMidUse
		loadInMidUseChb = new ExCheckBox(DataObjectDesignerUtil.getString("TableLoadInMidUse"));
		loadInMidUseChb.setId("LoadInMid");
		loadInMidUseChb.setWrapText(true);
		loadInMidUseChb.setOnAction(new ExEditorAction(this));
		contentEx.setCellConstraints(loadInMidUseChb, 1, 16);
		
		// Fitting to width makes the grid columns follow the scroll pane's width.
		this.setFitToWidth(true);
		this.setContent(contentEx);
	}
	
	private Label newLabel(String text) {
		Label result;
		
		(result = new Label(text)).setWrapText(true);
		return result;
	}
	
	/**
	 * Declares two columns and seventeen rows, one for each grid row 0 to 16 used in initialize.
	 * Rows 13 and 14 hold the text area buttons and get 100, row 15 holds the parameter pane and
	 * gets 200, and every other row gets 30. Adding a control row means adding a row here at the
	 * same index.
	 */
	private void initRowAndColumn(RowColumnPane pane) {
		pane.setPadding(new Insets(10,10,10,10));
		
		pane.hgap = 5;
		pane.vgap = 5;
		
		pane.addColumn(new DefSize(1, 40));
		pane.addColumn(new DefSize(1, 60));

		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 30));
		pane.addRow(new DefSize(0, 100));
		pane.addRow(new DefSize(0, 100));
		pane.addRow(new DefSize(0, 200));
		pane.addRow(new DefSize(0, 30));
	}
	
	public void loadData(MetaDataObject metaDataObject, CacheTable cacheTable, MetaTable metaTable) {
		this.metaDataObject = metaDataObject;
		// Parent key choices are built from the data object key and this table's cache key. They
		// are set before setShowValue below selects the stored parent key.
		parentKeyCmb.setItems(DataObjectDesignerUtil.getTableKeyList(metaDataObject.getKey(), cacheTable.getKey()));
		this.metaTable = metaTable;
		this.cacheTable = cacheTable;
		
		keyText.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, keyText.getId())));
		captionText.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, captionText.getId())));
		dbTableNameText.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, dbTableNameText.getId())));
		hisTableNameText.setValueEx(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, hisTableNameText.getId())));
		// The stored table mode is passed unconverted to setValueEx, while the text fields receive
		// strings through TypeConvertor.toString.
		tableModeCmb.setValueEx(DataObjectAttributeUtil.getValue(metaTable, tableModeCmb.getId()));
		parentKeyCmb.setShowValue(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, parentKeyCmb.getId())));
		orderByText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, orderByText.getId())));
		groupByText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, groupByText.getId())));
		primaryKeyText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, primaryKeyText.getId())));
		indexPrefixText.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, indexPrefixText.getId())));
		// The integer source type is applied in order to the combo selection, to the row 13 label,
		// text and row visibility, and then to the callback so that other views follow it.
		int tableSourceType = TypeConvertor.toInteger(DataObjectAttributeUtil.getValue(metaTable, tableSourceTypeCmb.getId()));
		tableSourceTypeCmb.setValueEx(tableSourceType);
		updateSourceTypeText(tableSourceType);
		attributeCallBack.updateUIByAttribute(tableSourceTypeCmb.getId(), tableSourceType);
		filterTextAreaButton.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, filterTextAreaButton.getId())));
		// Check boxes take the stored attributes converted with TypeConvertor.toBoolean.
		persistChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaTable, persistChb.getId())));
		uniquePrimaryChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaTable, uniquePrimaryChb.getId())));
		refreshFilterChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaTable, refreshFilterChb.getId())));
		lazyLoadChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaTable, lazyLoadChb.getId())));
		loadInMidUseChb.setSelected(TypeConvertor.toBoolean(DataObjectAttributeUtil.getValue(metaTable, loadInMidUseChb.getId())));
		// The parameter pane reads its own values from the same table.
		paraPane.loadData(metaTable);
		 
	}
	
	/**
	 * Sets the label and row visibility first, then overwrites the source text with the attribute
	 * that matches the type: Statement for 1, Formula for 2, Impl for 3. Type 0 clears the text.
	 * Any value outside 0 to 3 leaves both the text and the rows unchanged.
	 */
	private void updateSourceTypeText(int sourceType) {
		updateUIBySourceType(sourceType);
		
		switch (sourceType) {
		case 0:
			sourceTypeTextAreaButton.setText("");
			break;
		case 1:
			sourceTypeTextAreaButton.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, "Statement")));
			break;
		case 2:
			sourceTypeTextAreaButton.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, "Formula")));
			break;
		case 3:
			sourceTypeTextAreaButton.setText(TypeConvertor.toString(DataObjectAttributeUtil.getValue(metaTable, "Impl")));
			break;
		}
	}
	
	/**
	 * Type 0 hides source row 13 and shows filter row 14. Type 1 shows both rows. Types 2 and 3
	 * show the source row and hide the filter row. Types 1 to 3 also relabel row 13 and fill the
	 * text from metaTable, or use an empty string when metaTable (or, for type 1, its statement)
	 * is null.
	 */
	private void updateUIBySourceType(int sourceType) {
		switch (sourceType) {
		case 0:
			contentEx.setRowVisible(13, false);
			contentEx.setRowVisible(14, true);
			break;
		case 1:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "SQLStatement"));
			if (metaTable != null && metaTable.getStatement() != null) {
				sourceTypeTextAreaButton.setText(metaTable.getStatement().getContent());
			} else {
				sourceTypeTextAreaButton.setText("");
			}
			contentEx.setRowVisible(13, true);
			contentEx.setRowVisible(14, true);
			break;
		case 2:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "Formula"));
			if (metaTable != null) {
				sourceTypeTextAreaButton.setText(metaTable.getFormula());
			} else {
				sourceTypeTextAreaButton.setText("");
			}
			contentEx.setRowVisible(13, true);
			contentEx.setRowVisible(14, false);
			break;
		case 3:
			sourceTypeLabel.setText(StringTable.getString("DataObject", "ImplClass"));
			if (metaTable != null) {
				sourceTypeTextAreaButton.setText(metaTable.getImpl());
			} else {
				sourceTypeTextAreaButton.setText("");
			}
			contentEx.setRowVisible(13, true);
			contentEx.setRowVisible(14, false);
			break;
		}
	}

	/**
	 * Runs in order: map SourceType to a concrete attribute, skip an unchanged value, validate the
	 * key or database table name, show an error and stop, or else run a command, write the value,
	 * notify the callback and apply the TableSourceType or TableKey side effects.
	 */
	@Override
	public void fireAttributeChanged(String attributeName, Object newValue) {
		String attrName = attributeName;
		
		// SourceType is the id of the shared text area, so its text is stored under the attribute
		// for the combo's current type. For example, with type 2 selected the text is written as
		// Formula. Type 0 or any other value keeps the name SourceType.
		if (attributeName.equalsIgnoreCase("SourceType")) {
			switch (TypeConvertor.toInteger(tableSourceTypeCmb.getValueEx())) {
			case 1:
				attrName = "Statement";
				break;
			case 2:
				attrName = "Formula";
				break;
			case 3:
				attrName = "Impl";
				break;
			}
		}
		
		// Returns without a command or callback when the value read under attributeName already
		// equals newValue. A null stored value never counts as equal, so processing continues.
		Object currentValue;
		if ((currentValue = DataObjectAttributeUtil.getValue(metaTable, attributeName)) != null && currentValue.equals(newValue)) {
			return;
		}
		
		String errorMessage = null;
		// Key rules run in the order empty, duplicate, longer than 30 characters, and only the
		// first failure is reported. For example, a 31-character key that is already in the
		// collection is reported as RepeatKey.
		if (attributeName.equalsIgnoreCase("TableKey")) {
			String oldKey = metaTable.getKey();
			String newText = TypeConvertor.toString(newValue);
			
			// Returning on an unchanged key before validation keeps the current key from being
			// reported as a duplicate of itself, since it is already in the collection.
			if (oldKey.equals(newText)) {
				return;
			}
			
			if (newText.isEmpty()) {
				errorMessage = StringTable.getString("General", "EmptyKey");
			} else if (metaDataObject.getTableCollection().get(newText) != null) {
				errorMessage = StringTable.getString("General", "RepeatKey");
			} else if (newText.length() > 30) {
				errorMessage = StringTable.getString("General", "Limit30");
			}
			
			// A rejected key is written back into the field so that the text matches the unchanged
			// table.
			if (errorMessage != null) {
				keyText.setValueEx(oldKey);
			}
		} else if(attributeName.equalsIgnoreCase("DBTableName")) {
			String oldDbTableName = metaTable.getDBTableName();
			String newText = TypeConvertor.toString(newValue);
			if (oldDbTableName.equals(newText)) {
				return;
			}
			// The database table name is checked only for length. For example, 31 characters are
			// rejected and 30 are accepted, and the old name is restored in the field.
			if (newText.length() > 30) {
				errorMessage = StringTable.getString("General", "Limit30");
				dbTableNameText.setValueEx(oldDbTableName);
			}
		}
		
		if (errorMessage != null) {
			// Modal dialog with only an OK button, using the message as both title and content.
			// showAndWait blocks until it is closed, and then nothing is written.
			Dialog dialog = new Dialog();
			dialog.initOwner(Utils.getWindow(null));
			dialog.setTitle(errorMessage);
			dialog.getDialogPane().setContentText(errorMessage);
			dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
			dialog.showAndWait();
			return;
		}
		
		// An EmptyCmd goes through DoCmd with this pane's editor and aspect before any attribute
		// is written.
		doCmd(new EmptyCmd());
		
		// Read before setValue writes the new attribute, so the TableKey branch below removes the
		// collection entry under the previous key.
		String oldKey = cacheTable.getKey();
		DataObjectAttributeUtil.setValue(cacheTable, metaTable, attrName, newValue);
		attributeCallBack.updateUIByAttribute(attrName, newValue);
		
		// Matches the mapped name exactly and with case, unlike the equalsIgnoreCase checks above.
		switch (attrName) {
		case "TableSourceType":
			updateUIBySourceType(TypeConvertor.toInteger(newValue));
			break;
		case "TableKey":
			// Removes the entry under the old key and adds metaTable again so the collection is
			// indexed by the new key. It then sends the editor an updateTableKey command map that
			// carries the old and new keys.
			metaDataObject.getTableCollection().remove(oldKey);
			metaDataObject.getTableCollection().add(metaTable);
			String newText = TypeConvertor.toString(newValue);
			Map command = new HashMap();
			command.put("cmd", "updateTableKey");
			command.put("oldValue", oldKey);
			command.put("newValue", newText);
			editor.fireCommand(command);
			break;
		}
	}
	
	/**
	 * The primary box is checked when tableKey equals this table's key, ignoring case. Unique
	 * primary stays editable only for the primary table; for any other table it is cleared and
	 * disabled.
	 */
	public void setPrimaryTable(String tableKey) {		
		boolean isPrimary = tableKey.equalsIgnoreCase(metaTable.getKey());
        tableIsPrimaryChb.setSelected(isPrimary);
        if (isPrimary) {
        	uniquePrimaryChb.setDisable(false);
        } else {
        	uniquePrimaryChb.setSelected(false);
        	uniquePrimaryChb.setDisable(true);
        }
	}
	
	/**
	 * Reports the check box state as last set, without comparing keys again.
	 */
	public boolean isPrimaryTable() {
		return tableIsPrimaryChb.isSelected();
	}
	
	/**
	 * Clears metadata that belongs to source types other than the current one. Type 0 keeps only
	 * parameters, type 1 keeps its statement and parameters, and types 2 and 3 keep their formula
	 * or impl but lose the statement and parameter collection. The parameter pane saves only for
	 * types 0 and 1, and any other type changes nothing.
	 */
	@Override
	public void save() {
		this.setFocusTraversable(true);
		int sourceType = metaTable.getSourceType();
		boolean paraSaveFlag = false;
		switch (sourceType) {
		case 0:
			metaTable.setFormula("");
			metaTable.setImpl("");
			metaTable.setStatement(null);
			paraSaveFlag = true;
			break;
		case 1:
			metaTable.setFormula("");
			metaTable.setImpl("");
			paraSaveFlag = true;
			break;
		case 2:
			metaTable.setImpl("");
			metaTable.setStatement(null);
			metaTable.setParameterCollection(null);
			break;
		case 3:
			metaTable.setFormula("");
			metaTable.setStatement(null);
			metaTable.setParameterCollection(null);
			break;
		}
		if (paraSaveFlag) {
			paraPane.save();
		}
	}
	
	/**
	 * Passes the command to DoCmd together with the editor and aspect given to the constructor.
	 */
	private void doCmd(ICmd cmd) {
		DoCmd.doCmd(editor, aspect, cmd);
	}
	
	/**
	 * Text fields switch their editable flag, while combo boxes, check boxes and text area buttons
	 * switch their disable flag. The parameter pane is not changed here.
	 */
	public void setChildEditable(boolean editable) {
		keyText.setEditable(editable);
		captionText.setEditable(editable);
		dbTableNameText.setEditable(editable);
		hisTableNameText.setEditable(editable);
		tableModeCmb.setDisable(!editable);
		parentKeyCmb.setDisable(!editable);
		tableSourceTypeCmb.setDisable(!editable);
		tableIsPrimaryChb.setDisable(!editable);
		persistChb.setDisable(!editable);
		uniquePrimaryChb.setDisable(!editable);
		refreshFilterChb.setDisable(!editable);
		lazyLoadChb.setDisable(!editable);
		loadInMidUseChb.setDisable(!editable);
		orderByText.setEditable(editable);
		groupByText.setEditable(editable);
		primaryKeyText.setEditable(editable);
		indexPrefixText.setEditable(editable);
		sourceTypeTextAreaButton.setDisable(!editable);
		filterTextAreaButton.setDisable(!editable);
		
	}
}
