/*
 * Builds the relation-check design view: three grids, for data objects, form scripts and services,
 * each in a titled pane inside a scrolling VBox. load spreads the targets of the MetaRelationCheck
 * given through setMetaObject over the grids, one row per target by target type, and stores each
 * target as its row's user data. The grid listeners then write edits straight onto those objects,
 * and save clears that same MetaRelationCheck and refills it from the rows' user data.
 * setMetaObject therefore has to come before load and save.
 */
package com.vellelia.yes.dev.relation.root;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.path.check.MetaCheckTarget;
import com.vellelia.yigo.meta.path.check.MetaDataObject;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.path.check.MetaScript;
import com.vellelia.yigo.meta.path.check.MetaService;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class RelationMapDesignAspect extends StackPane implements IAspect {

	private EnGridEx dataObjectGrid;
	private EnGridEx scriptGrid;
	private EnGridEx serverGrid;
	private MetaRelationCheck metaRelationCheck = null;
	/**
	 * Package-visible so the grid listeners can pass the owning plugin to DoCmd.
	 */
	IPlugin editor = null;

	public RelationMapDesignAspect(IPlugin editor) {
		super();
		this.dataObjectGrid = null;
		this.scriptGrid = null;
		this.serverGrid = null;
		this.editor = editor;
		VBox vbox = new VBox();// 将所有部件放置在容器中
		vbox.setPrefWidth(600d);
		vbox.setPadding(new Insets(5, 0, 0, 10));
		this.setWidth(600d);
		// 将需检查的业务对象定义添加至TitlePane
		this.initDataObject();
		BorderPane dataObjectBorderPane = new BorderPane();
		dataObjectBorderPane.setCenter(dataObjectGrid);
		dataObjectBorderPane.setPrefHeight(280);
		TitledPane dataObjectTitlePane = new TitledPane(StringTable.getString("Relation", "DataObjectCollection"), dataObjectBorderPane);
		// 将需检查的脚本定义添加至TitlePane
		this.initScript();
		BorderPane scriptBorderPane = new BorderPane();
		scriptBorderPane.setCenter(scriptGrid);
		scriptBorderPane.setPrefHeight(280);
		TitledPane scriptTitlePane = new TitledPane(StringTable.getString("Relation", "ScriptCollection"), scriptBorderPane);
		// 将需检查的服务定义添加至TitlePane
		this.initServer();
		BorderPane serverBorderPane = new BorderPane();
		serverBorderPane.setCenter(serverGrid);
		serverBorderPane.setPrefHeight(280);
		TitledPane serverTitlePane = new TitledPane(StringTable.getString("Relation", "ServerCollection"), serverBorderPane);
		// 对TitlePane进行赋值操作
		vbox.getChildren().add(dataObjectTitlePane);
		vbox.getChildren().add(scriptTitlePane);
		vbox.getChildren().add(serverTitlePane);
		// Wrapping the VBox in a ScrollPane keeps all three 280-pixel-high panes reachable when
		// the view is shorter than they are.
		ScrollPane sp = new ScrollPane(vbox);
		this.getChildren().add(sp);
	}

	private void initDataObject() {
		EnGridModel model = new EnGridModel();
		// Choices for the key column: one item per cached data object, built from its key and a
		// label of key and caption, so key "SO" with caption "Sales Order" gives the label "SO
		// Sales Order".
		ObservableList list = FXCollections.observableArrayList();
		// 查找业务对象
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		for (int i = 0, size = dataObjectList.size(); i < size; i++) {
			CacheDataObject o = dataObjectList.get(i);
			String key = o.getKey();
			String caption = o.getCaption();
			key = key + " " + caption;
			list.add(new ComboItem(o.getKey(), key));
		}
		EnGridColumn keyColumn = new EnGridColumn(model, "key", StringTable.getString("Relation", "TargetDataObjectKey"));
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(list))));
		// Columns are added in the order key, then black, and load writes to them by the indexes 0
		// and 1, so this order and load must change together.
		model.addColumn(-1, keyColumn);
		keyColumn.setWidth(300);
		EnGridColumn blackColumn = new EnGridColumn(model, "black", StringTable.getString("Relation", "Blacklist"));
		blackColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, blackColumn);
		blackColumn.setWidth(100);
		this.dataObjectGrid = new EnGridEx(model);
		// The listener gets the same model as the grid, so its row and cell lookups see the grid's
		// own data.
		dataObjectGrid.setListener(new DataObjectGridListener(this, model));
	}

	private void initScript() {
		EnGridModel model = new EnGridModel();
		ObservableList list = FXCollections.observableArrayList();
		CacheFormList cacheFormList = Cache.getInstance().getFormList();
		for (int i = 0; i < cacheFormList.size(); i++) {
			CacheForm form = cacheFormList.get(i);
			String key = form.getKey();
			String caption = form.getCaption();
			key = key + " " + caption;
			list.add(new ComboItem(form.getKey(), key));
		}
		// Column order here is formKey, key, black, which matches the indexes 0, 1 and 2 that load
		// writes script values to.
		EnGridColumn formKeyColumn = new EnGridColumn(model, "formKey", StringTable.getString("Relation", "FormKey"));// 单据标识需提前到脚本标识前
		formKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(list))));
		model.addColumn(-1, formKeyColumn);
		formKeyColumn.setWidth(150);
		EnGridColumn keyColumn = new EnGridColumn(model, "key", StringTable.getString("Relation", "TargetTypeScriptKey"));
		keyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, keyColumn);
		keyColumn.setWidth(150);
		EnGridColumn blackColumn = new EnGridColumn(model, "black", StringTable.getString("Relation", "Blacklist"));
		blackColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, blackColumn);
		blackColumn.setWidth(100);
		this.scriptGrid = new EnGridEx(model);
		scriptGrid.setListener(new ScriptGridListener(this, model));
	}

	/**
	 * The service key is plain text entry, because no cached list is turned into combo items for
	 * it.
	 */
	private void initServer() {
		EnGridModel model = new EnGridModel();
		EnGridColumn serviceKeyColumn = new EnGridColumn(model, "key", StringTable.getString("Relation", "TargetServerKey"));
		serviceKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, serviceKeyColumn);
		serviceKeyColumn.setWidth(250);
		EnGridColumn blackColumn = new EnGridColumn(model, "black", StringTable.getString("Relation", "Blacklist"));
		blackColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, blackColumn);
		blackColumn.setWidth(100);
		this.serverGrid = new EnGridEx(model);
		serverGrid.setListener(new ServiceGridListener(this, model));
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
	public void load() throws Throwable {
		EnGridModel dataModel = this.dataObjectGrid.getModel();
		EnGridModel scriptModel = this.scriptGrid.getModel();
		EnGridModel serverModel = this.serverGrid.getModel();
		// When no MetaRelationCheck has been set, all three grids stay empty.
		if (metaRelationCheck != null) {
			// A target of any type other than the three checked here gets no row, and the next
			// save drops it, because save rebuilds the list from the grids alone.
			for (MetaCheckTarget target : metaRelationCheck) {
				if (target instanceof MetaDataObject) {
					// 绑定业务对象数据
					int rowIndex = dataModel.addRow(-1, null);
					MetaDataObject mdo = (MetaDataObject) target;
					EnGridRow row = dataModel.getRow(rowIndex);
					// The row's user data is the loaded target itself, so later edits change that
					// object in place.
					row.setUserData(mdo);
					dataModel.setValue(rowIndex, 0, mdo.getDataObjectKey(), false);
					dataModel.setValue(rowIndex, 1, mdo.isBlacklist(), false);
				} else if (target instanceof MetaScript) {
					// 绑定脚本数据
					int rowIndex = scriptModel.addRow(-1, null);
					MetaScript ms = (MetaScript) target;
					EnGridRow row = scriptModel.getRow(rowIndex);
					row.setUserData(ms);
					// The script key goes to index 1 because formKey occupies column 0.
					scriptModel.setValue(rowIndex, 1, ms.getScriptKey(), false);
					scriptModel.setValue(rowIndex, 0, ms.getFormKey(), false);
					scriptModel.setValue(rowIndex, 2, ms.isBlacklist(), false);
				} else if (target instanceof MetaService) {
					// 绑定服务数据
					int rowIndex = serverModel.addRow(-1, null);
					MetaService ms = (MetaService) target;
					EnGridRow row = serverModel.getRow(rowIndex);
					row.setUserData(ms);
					serverModel.setValue(rowIndex, 0, ms.getServiceName(), false);
					serverModel.setValue(rowIndex, 1, ms.isBlacklist(), false);
				}
			}
		}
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
	}

	// 将存在的数据存储至metaRelationCheck作为下次load数据使用
	public void save() {
		// Any cell still being edited in each grid is ended before the rows are read.
		this.dataObjectGrid.endEdit();
		this.scriptGrid.endEdit();
		this.serverGrid.endEdit();
		// The list is rebuilt from scratch in grid order, with data objects first, then scripts,
		// then services. Rows without user data are skipped.
		metaRelationCheck.clear();
		// 将业务对象数据存储
		int recordCount = this.dataObjectGrid.getModel().getRowCount();
		MetaCheckTarget data;
		if (recordCount > 0) {
			for (int i = 0; i < recordCount; i++) {
				data = (MetaCheckTarget) this.dataObjectGrid.getModel().getRow(i).getUserData();
				if (data != null) {
					metaRelationCheck.add(data);
				}
			}
		}
		// 将脚本数据存储
		recordCount = this.scriptGrid.getModel().getRowCount();
		MetaCheckTarget script;
		if (recordCount > 0) {
			for (int i = 0; i < recordCount; i++) {
				script = (MetaCheckTarget) this.scriptGrid.getModel().getRow(i).getUserData();
				if (script != null) {
					metaRelationCheck.add(script);
				}
			}
		}
		// 将服务数据存储
		recordCount = this.serverGrid.getModel().getRowCount();
		MetaCheckTarget service;
		if (recordCount > 0) {
			for (int i = 0; i < recordCount; i++) {
				service = (MetaCheckTarget) this.serverGrid.getModel().getRow(i).getUserData();
				if (service != null) {
					metaRelationCheck.add(service);
				}
			}
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Any object that is not a MetaRelationCheck fails here with a ClassCastException.
		this.metaRelationCheck = (MetaRelationCheck) metaObject;
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	@Override
	public void showContainer() {
	}

}
