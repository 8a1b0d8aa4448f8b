/*
 * Edits a data object's migration check rules in a titled pane with two tabbed grids, one for
 * check scripts and one for value comparisons. setMetaObject stores the meta object and its rule
 * collection. load then looks up the cached data object by the meta key and refreshes the
 * column-key choices. It clears both grids and adds one row per rule, keeping each rule object as
 * that row's user data. save rebuilds a new collection from the rows' user data and sets it on the
 * meta object. setEditable enables or disables both grids and reloads them.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.fxext.listview.ex.IComboHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TitledPane;

public class MigrationCheckRuleDesignAspect extends TitledPane implements IAspect, IComboHandler {
	private MetaDataObject metaObject = null;
	private CacheDataObject cacheObject = null;
	/**
	 * Read from the meta object in setMetaObject and only read by load; save builds a separate
	 * collection instead of changing this one.
	 */
	private MetaMigrationCheckRuleCollection checkRuleCollection = null;
	private EnGridEx checkScriptGrid = null;
	private EnGridEx valueCompareGrid = null;
	IPlugin editor = null;
	private IAspect aspect = null;
	private IContainer container = null;

	public MigrationCheckRuleDesignAspect(IPlugin editor, IAspect aspect, String caption) {

		this.editor = editor;
		this.aspect = aspect;

		// Both grids must exist before the tabs below take them as content. At this point no meta
		// object is set, so cacheObject is null and the column-key combo starts with no items
		// until load replaces it.
		this.initCheckScript();

		this.initValueCompare();

		TabPane tabPane;
		Tab checkScriptTab;
		Tab valueCompareTab;

		tabPane = new TabPane();

		checkScriptTab = new Tab(DataObjectDesignerUtil.getString("MigrationCheckScript"));
		checkScriptTab.setContent(this.checkScriptGrid);
		checkScriptTab.setClosable(false);
		tabPane.getTabs().add(checkScriptTab);

		valueCompareTab = new Tab(DataObjectDesignerUtil.getString("MigrationValueCompare"));
		valueCompareTab.setContent(this.valueCompareGrid);
		valueCompareTab.setClosable(false);
		tabPane.getTabs().add(valueCompareTab);

		this.setText(DataObjectDesignerUtil.getString("MigrationCheckRuleCollection"));
		this.setContent(tabPane);
	}

	private void initCheckScript() {
		EnGridModel gridModel;
		EnGridColumn column;

		gridModel = new EnGridModel();

		column = new EnGridColumn(gridModel, "scriptType", StringTable.getString("DataObject", "MigrationCheckScriptType"));
		// Item values are the stored type numbers: 0 shows the formula caption and 2 the interface
		// caption. A stored value with no matching item has no caption in the list.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(
				new ComboBoxItemsProvider(FXCollections.observableArrayList(new ComboItem(0, StringTable.getString("General", "ScriptTypeFormula")), new ComboItem(2, StringTable.getString("General", "ScriptTypeInterface")))))));
		gridModel.addColumn(-1, column);

		column = new EnGridColumn(gridModel, "formula", DataObjectDesignerUtil.getString("MigrationCheckScriptContent"));
		// This provider, unlike the static ones, is given this aspect and the grid model.
		column.setCellFactoryProvider(new MigrationCheckCellFactoryProvider(this, gridModel));
		column.setWidth(200);
		gridModel.addColumn(-1, column);

		column = new EnGridColumn(gridModel, "errorInfo", DataObjectDesignerUtil.getString("MigrationCheckErrorInfo"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);
		column.setWidth(200);

		column = new EnGridColumn(gridModel, "description", DataObjectDesignerUtil.getString("MigrationCheckDescription"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);
		column.setWidth(200);

		this.checkScriptGrid = new EnGridEx(gridModel);
		this.checkScriptGrid.setListener(new MigrationCheckGridListener(this, gridModel));

	}

	private void initValueCompare() {
		EnGridModel gridModel;
		EnGridColumn column;

		gridModel = new EnGridModel();

		column = new EnGridColumn(gridModel, "columnKey", DataObjectDesignerUtil.getString("MigrationValueCompareColumnKey"));
		column.setWidth(120);
		// Built from the first table of cacheObject, which is still null here, so this list is
		// empty; load installs a fresh provider once the cache object is known.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(this.getDataObjectTableFields()))));
		gridModel.addColumn(-1, column);

		column = new EnGridColumn(gridModel, "op", DataObjectDesignerUtil.getString("MigrationValueCompareOp"));
		// Label cells only display the operator; load writes ">=" into this column for every
		// comparison row.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		gridModel.addColumn(-1, column);

		column = new EnGridColumn(gridModel, "value", DataObjectDesignerUtil.getString("MigrationValueCompareValue"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);

		column = new EnGridColumn(gridModel, "errorInfo", DataObjectDesignerUtil.getString("MigrationCheckErrorInfo"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);
		column.setWidth(200);

		column = new EnGridColumn(gridModel, "description", DataObjectDesignerUtil.getString("MigrationCheckDescription"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);
		column.setWidth(200);

		this.valueCompareGrid = new EnGridEx(gridModel);
		this.valueCompareGrid.setListener(new MigrationCheckRuleGridListener(this, gridModel));

	}

	/**
	 * Gives the key of the first table in the cached data object, or "" when nothing is cached or
	 * the object has no tables.
	 */
	final String getTableKey() {
		String tableKey = "";
		if (this.cacheObject != null && this.cacheObject.size() > 0) {
			tableKey = this.cacheObject.get(0).getKey();
		}
		return tableKey;
	}

	/**
	 * Lists the columns of the first cached table only, each with the column key as value and "key
	 * caption" as text; a column "Amount" with caption "Sum" becomes the item "Amount Sum". The
	 * result is empty when no cache object or table is present.
	 */
	private ObservableList<ComboItem> getDataObjectTableFields() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		CacheTable table;
		CacheColumn cacheColumn;

		if (this.cacheObject != null && this.cacheObject.size() > 0) {
			table = this.cacheObject.get(0);
			if (table != null) {
				for (int i = 0; i < table.size(); i++) {
					cacheColumn = table.get(i);
					items.add(new ComboItem(cacheColumn.getKey(), cacheColumn.getKey() + " " + cacheColumn.getCaption()));
				}
			}
		}

		return items;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() {
		Cache cache;
		EnGridModel tabSheetModel;
		EnGridModel enumTypeModel;

		cache = Cache.getInstance();
		if (this.metaObject != null) {
			// When metaObject is null, cacheObject keeps its earlier value, so the field list
			// below still comes from the last loaded object.
			this.cacheObject = cache.getDataObjectList().getBy(this.metaObject.getKey());
		}
		// Replaces the provider of the first column on every load so its choices follow the
		// current cache object.
		this.valueCompareGrid.getModel().getColumn(0).setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(this.getDataObjectTableFields()))));

		int rowIndex;

		tabSheetModel = this.checkScriptGrid.getModel();
		enumTypeModel = this.valueCompareGrid.getModel();
		// Clearing first stops repeated loads, such as each setEditable call, from adding the same
		// rules twice.
		this.checkScriptGrid.clearRow();
		this.valueCompareGrid.clearRow();

		if (this.checkRuleCollection != null) {
			for (int i = 0; i < this.checkRuleCollection.size(); i++) {
				MetaMigrationCheckRule item = this.checkRuleCollection.get(i);
				// Rules are sorted by tag name; a rule with any other tag gets no row. The casts
				// rely on the tag matching the rule's class.
				if (this.checkRuleCollection.get(i).getTagName().equals("MigrationCheckScript")) {
					MetaMigrationCheckScript metaMigrationCheckScript = (MetaMigrationCheckScript) this.checkRuleCollection.get(i);
					rowIndex = tabSheetModel.addRow(-1, null);
					// Column indexes 0 to 3 follow the order in which initCheckScript added
					// scriptType, formula, errorInfo and description.
					tabSheetModel.setValue(rowIndex, 0, metaMigrationCheckScript.getType(), false);
					tabSheetModel.setValue(rowIndex, 1, metaMigrationCheckScript.getContent(), false);
					tabSheetModel.setValue(rowIndex, 2, metaMigrationCheckScript.getErrorInfo(), false);
					tabSheetModel.setValue(rowIndex, 3, metaMigrationCheckScript.getDescription(), false);
					// The rule object itself is kept on the row; save collects these objects
					// rather than reading the cell values.
					tabSheetModel.getRow(rowIndex).setUserData(metaMigrationCheckScript);
				}
				else if (item.getTagName().equals("MigrationValueCompare")) {
					MetaMigrationValueCompare metaMigrationValueCompare = (MetaMigrationValueCompare) this.checkRuleCollection.get(i);
					rowIndex = enumTypeModel.addRow(-1, null);
					enumTypeModel.setValue(rowIndex, 0, metaMigrationValueCompare.getColumnKey(), false);
					// The operator column gets ">=" for every comparison and is not taken from the
					// rule.
					enumTypeModel.setValue(rowIndex, 1, ">=", false);
					enumTypeModel.setValue(rowIndex, 2, metaMigrationValueCompare.getValue(), false);
					enumTypeModel.setValue(rowIndex, 3, metaMigrationValueCompare.getErrorInfo(), false);
					enumTypeModel.setValue(rowIndex, 4, metaMigrationValueCompare.getDescription(), false);
					enumTypeModel.getRow(rowIndex).setUserData(metaMigrationValueCompare);
				}
			}
		}
	}

	public void save() {
		// Without a meta object there is nothing to write to, so the grids are left unsaved.
		if (this.metaObject == null) {
			return;
		}

		EnGridModel checkScriptModel, valueCompareModel;

		checkScriptModel = this.checkScriptGrid.getModel();
		valueCompareModel = this.valueCompareGrid.getModel();
		// Stays null when both grids are empty, so the meta object then receives null rather than
		// an empty collection.
		MetaMigrationCheckRuleCollection checkRuleCollection = null;
		if (checkScriptModel.getRowCount() > 0) {
			checkRuleCollection = new MetaMigrationCheckRuleCollection();
			for (int i = 0; i < checkScriptModel.getRowCount(); i++) {
				// Whatever the row holds as user data goes into the collection as is.
				MetaMigrationCheckScript metaMigrationCheckScript = (MetaMigrationCheckScript) checkScriptModel.getRow(i).getUserData();
				checkRuleCollection.add(metaMigrationCheckScript);
			}
		}
		if (valueCompareModel.getRowCount() > 0) {
			if (checkRuleCollection == null) {
				checkRuleCollection = new MetaMigrationCheckRuleCollection();
			}
			for (int i = 0; i < valueCompareModel.getRowCount(); i++) {
				MetaMigrationValueCompare metaMigrationValueCompare = (MetaMigrationValueCompare) valueCompareModel.getRow(i).getUserData();
				checkRuleCollection.add(metaMigrationValueCompare);
			}
		}
		// All script rules come before all comparison rules, so an interleaved order is not kept:
		// rules [compare A, script B] are saved as [script B, compare A].
		this.metaObject.setMigrationCheckRuleCollection(checkRuleCollection);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Any object that is not a MetaDataObject fails this cast with a ClassCastException; null
		// passes and clears the rule collection.
		this.metaObject = (MetaDataObject) metaObject;
		if (metaObject == null) {
			this.checkRuleCollection = null;
			return;
		}
		this.checkRuleCollection = this.metaObject.getMigrationCheckRuleCollection();
	}

	public void setEditable(boolean value) {
		// Disabled grids take no edits; the reload after this shows the current meta object's
		// rules. Any Throwable from load is printed and not passed on.
		this.checkScriptGrid.setDisable(!value);
		this.valueCompareGrid.setDisable(!value);
		try {
			this.load();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public ObservableList<ComboItem> getItems(int colIndex, String key) {
		return null;
	}

	@Override
	public void fireCellValueChange(int colIndex, String key, Object oldValue, Object newValue) {
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		// Clears whatever the default container shows, since this aspect places nothing in it.
		if (this.container != null) {
			this.container.setContent(null);
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Commands go to the queue of the aspect given to the constructor, so that aspect must not
		// be null.
		return this.aspect.getCmdQueue();
	}

	/**
	 * Unlike setEditable, this takes the disabled state directly and does not reload the grids.
	 */
	public void setChildDisable(boolean disable) {
		this.checkScriptGrid.setDisable(disable);
		this.valueCompareGrid.setDisable(disable);
	}
}
