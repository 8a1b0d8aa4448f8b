/*
 * Edits a permission-setting meta object through three grids, each placed in a titled pane: data
 * objects with new, save, load and delete check boxes, extension service names, and query names.
 * setMetaObject must run before load or save, since both read metaPermissionSetting. load copies
 * the object's three collections into the grids and records each key in objectKeys, serviceKeys or
 * queryKeys. The grid listeners consult those lists to refuse empty or already used keys, and pass
 * each accepted edit or row change to DoCmd.doCmd with the editor and an EmptyCmd. save rebuilds
 * the three collections from the grid rows and replaces them on the meta object.
 */
package com.vellelia.yes.dev.permissionsetting;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.query.CacheQuery;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.DesignAspect;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.permission.setting.MetaDataObjectCollection;
import com.vellelia.yigo.meta.permission.setting.MetaObject;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.meta.permission.setting.MetaQuery;
import com.vellelia.yigo.meta.permission.setting.MetaQueryCollection;
import com.vellelia.yigo.meta.permission.setting.MetaService;
import com.vellelia.yigo.meta.permission.setting.MetaServiceCollection;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;

public class PermissionSettingDesignAspect extends DesignAspect implements IAspect {
	
	/**
	 * Plugin that owns this aspect; it is handed to DoCmd.doCmd whenever any grid reports a
	 * change.
	 */
	private IPlugin editor = null;
	// 数据对象权限设置
	private EnGridEx dataObjectGrid = null;
	// 扩展服务权限设置
	private EnGridEx extServiceGrid = null;
	// 查询列表权限设置
	private EnGridEx queryGrid = null;

	/**
	 * Set only by setMetaObject; load reads from it and save writes into it, so both throw a
	 * NullPointerException if it was never set.
	 */
	private MetaPermissionSetting metaPermissionSetting = null;
	
	/**
	 * Keys currently entered in the data-object grid, filled by load and updated by the grid's
	 * fireValueChanging so that no key can be entered twice.
	 */
	private ArrayList<Object> objectKeys = new ArrayList<Object>();
	/**
	 * Same role as objectKeys, for the service-name column of the extension service grid.
	 */
	private ArrayList<Object> serviceKeys = new ArrayList<Object>();
	/**
	 * Same role as objectKeys, for the query-name column of the query grid.
	 */
	private ArrayList<Object> queryKeys = new ArrayList<Object>();

	/**
	 * Each init method must run before its TitledPane is built, because the pane takes the grid
	 * field that the method assigns; the data-object pane is the one opened at first.
	 */
	public PermissionSettingDesignAspect(IPlugin editor) 
	{
		this.editor = editor;
		
		this.initDataObjects();
		TitledPane dataObjectTitledPane = new TitledPane(StringTable.getString("General", "DataObjectPermSetting"), dataObjectGrid);
		this.addChildren(dataObjectTitledPane);

		this.initExtServices();
		TitledPane extServiceTitledPane = new TitledPane(StringTable.getString("General", "ExtServicePermSetting"), extServiceGrid);
		this.addChildren(extServiceTitledPane);

		this.initQuerys();
		TitledPane queryTitledPane = new TitledPane(StringTable.getString("General", "QueryPermSetting"), queryGrid);
		this.addChildren(queryTitledPane);

		// Limits the aspect's width to 600; the accordion used next comes from DesignAspect.
		this.setMaxWidth(600);
		this.accordion.setExpandedPane(dataObjectTitledPane);
	}

	// 初始化数据对象权限设置
	private void initDataObjects() {
		// Column order fixes the indexes that load and save use: key is 0, then newRights 1,
		// saveRights 2, loadRights 3 and deleteRights 4, so inserting a column here shifts those
		// indexes.
		EnGridModel model = new EnGridModel();
		EnGridColumn column;

		column = new EnGridColumn(model, "key", StringTable.getString("General", "Key"));
		// The key column offers a searchable combo whose items come from getDataObjects, built
		// once here when the aspect is constructed.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.getDataObjects()))));
		model.addColumn(-1, column);
		column.setWidth(220);

		column = new EnGridColumn(model, "newRights", StringTable.getString("General", "NewRights"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, column);

		column = new EnGridColumn(model, "saveRights", StringTable.getString("General", "SaveRights"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, column);

		column = new EnGridColumn(model, "loadRights", StringTable.getString("General", "LoadRights"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, column);

		column = new EnGridColumn(model, "deleteRights", StringTable.getString("General", "DeleteRights"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		model.addColumn(-1, column);

		this.dataObjectGrid = new EnGridEx(model);
		dataObjectGrid.setListener(new IEnGridListener() {
			@Override
			public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				// Columns are told apart by their key, so only the key column is checked; the
				// check-box columns pass straight through.
				String key = dataObjectGrid.getModel().getColumn(colIndex).getKey();
				if (key.equals("key")) {
					// Returning false refuses the edit: an empty choice or a key already held by
					// any row is rejected. With objectKeys holding Order, choosing Order on a
					// second row is refused, and so is choosing it again on its own row.
					if (newValue == null ||  newValue.toString().isEmpty() || objectKeys.contains(TypeConvertor.toString(newValue))) {
						return false;
					}
					
					// The row's old key is released before the new one is recorded, so after
					// changing a row from A to B, A may be chosen on another row.
					objectKeys.remove(oldValue);
					objectKeys.add(newValue);
				}
				return true;
			}

			@Override
			public void fireValueChanged(int rowIndex, int colIndex) {
				// Runs after an accepted edit; the EmptyCmd carries no data, since the grid
				// already holds the new value, and only routes the change through DoCmd with the
				// editor and this aspect.
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public void fireButtonClicked(int rowIndex, int colIndex) {
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				// Adding, removing or moving a row is reported the same way as a value edit.
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				// Row changes are never vetoed.
				return true;
			}
		});
	}
	
	/**
	 * Builds one combo item per cached data object, with the key as value and key, space and
	 * caption as text; a key Order with caption Sales order shows as Order Sales order.
	 */
	private ArrayList<ComboItem> getDataObjects(){
		ArrayList<ComboItem> items = new ArrayList<ComboItem>();
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheObjectList = cache.getDataObjectList();
		CacheDataObject cacheDataObject = null;
		for(int i = 0; i < cacheObjectList.size();i++) {
			cacheDataObject = cacheObjectList.get(i);
			items.add(new ComboItem(cacheDataObject.getKey(), cacheDataObject.getKey() + " " + cacheDataObject.getCaption()));
		}
		 return items;
	}

	// 初始化扩展服务权限设置
	private void initExtServices() {
		// A single text column, whose index 0 is what load and save read and write.
		EnGridModel model = new EnGridModel();
		EnGridColumn column;

		column = new EnGridColumn(model, "serviceName", StringTable.getString("General", "ServiceName"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, column);
		column.setWidth(250);

		this.extServiceGrid = new EnGridEx(model);
		extServiceGrid.setListener(new IEnGridListener() {
			@Override
			public boolean fireValueChanging(int rowIndex,  int colIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				String key = extServiceGrid.getModel().getColumn(colIndex).getKey();
				// A service name must be non-empty and absent from serviceKeys, by the same rule
				// as the data-object key.
				if (key.equals("serviceName")) {
					if (newValue == null ||  newValue.toString().isEmpty() || serviceKeys.contains(TypeConvertor.toString(newValue))) {
						return false;
					}
					
					serviceKeys.remove(oldValue);
					serviceKeys.add(newValue);
				}
				return true;
			}

			@Override
			public void fireValueChanged(int rowIndex,  int colIndex) {
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public void fireButtonClicked(int rowIndex,  int colIndex) {
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}
		});
	}

	// 初始化查询列表权限设置
	private void initQuerys() {
		EnGridModel model = new EnGridModel();
		EnGridColumn column;

		column = new EnGridColumn(model, "queryName", StringTable.getString("General", "QueryName"));
		// The query names offered come from getQueryNames, gathered once when the aspect is built.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.getQueryNames()))));
		model.addColumn(-1, column);
		column.setWidth(250);

		this.queryGrid = new EnGridEx(model);
		queryGrid.setListener(new IEnGridListener() {
			@Override
			public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
					RefObject<String> tip) {
				String key = queryGrid.getModel().getColumn(colIndex).getKey();
				if (key.equals("queryName")) {
					// Same refusal rule as the other grids, checked against queryKeys.
					if (newValue == null ||  newValue.toString().isEmpty() || queryKeys.contains(TypeConvertor.toString(newValue))) {
						return false;
					}
					
					queryKeys.remove(oldValue);
					queryKeys.add(newValue);
				}
				return true;
			}

			@Override
			public void fireValueChanged(int rowIndex,  int colIndex) {
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public void fireButtonClicked(int rowIndex,  int colIndex) {
			}

			@Override
			public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
			}

			@Override
			public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				DoCmd.doCmd(editor, PermissionSettingDesignAspect.this, new EmptyCmd());
			}

			@Override
			public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
				return true;
			}
		});
		
	}
	
	/**
	 * Gathers query keys from the solution's own list, then from each project of the solution,
	 * then from each cached form. All sources share one keys list, so a key met again in a later
	 * source, in any letter case, is dropped; with Q1 in the solution and q1 in a form, only Q1 is
	 * offered.
	 */
	private ArrayList<ComboItem> getQueryNames() {
		ArrayList<ComboItem> items = new ArrayList<ComboItem>();
		ArrayList<String> keys = new ArrayList<String>();
		
		Cache cache = Cache.getInstance();
		CacheSolution cacheSolution = cache.getSolution();
		this.addQueryItems(items, keys, cacheSolution.getQueryList());
		
		CacheProject cacheProject = null;
		for (int i = 0; i < cacheSolution.size();i++) {
			cacheProject = cacheSolution.get(i);
			this.addQueryItems(items, keys, cacheProject.getQueryList());
		}

		CacheForm cacheForm = null;
		for (int i = 0; i < cache.getFormList().size();i++) {
			cacheForm = cache.getFormList().get(i);
			this.addQueryItems(items, keys, cacheForm.getQueryList());
		}
		
		return items;
	}
	
	/**
	 * Appends items for one query list and skips a null list; keys holds the lower-cased keys
	 * already added, and an item's value and text are both the key as written.
	 */
	private void addQueryItems(ArrayList<ComboItem> items, ArrayList<String> keys, CacheQueryList queryList) {
		if (queryList != null) {
			CacheQuery cacheQuery = null;
			for(int i = 0; i < queryList.size();i++) {
				cacheQuery = queryList.get(i);
				if (!keys.contains(cacheQuery.getKey().toLowerCase())) {
					items.add(new ComboItem(cacheQuery.getKey(), cacheQuery.getKey()));
					keys.add(cacheQuery.getKey().toLowerCase());
				}
			}
		}
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		MetaDataObjectCollection dataObjectCollection = metaPermissionSetting.getDataObjectCollection();
		MetaObject object = null;
		int rowIndex = 0;
		for (int i = 0; i < dataObjectCollection.size(); i++) {
			object = dataObjectCollection.get(i);
			// addRow returns the new row's index, which the following setValue calls address by
			// the column indexes fixed in initDataObjects.
			rowIndex = dataObjectGrid.getModel().addRow(-1, null);
			dataObjectGrid.getModel().setValue(rowIndex, 0, object.getKey(), false);
			dataObjectGrid.getModel().setValue(rowIndex, 1, object.isNewRights(), false);
			dataObjectGrid.getModel().setValue(rowIndex, 2, object.isSaveRights(), false);
			dataObjectGrid.getModel().setValue(rowIndex, 3, object.isLoadRights(), false);
			dataObjectGrid.getModel().setValue(rowIndex, 4, object.isDeleteRights(), false);
			objectKeys.add(object.getKey());
		}

		MetaServiceCollection serviceCollection = metaPermissionSetting.getServiceCollection();
		MetaService service = null;
		for (int i = 0; i < serviceCollection.size(); i++) {
			service = serviceCollection.get(i);
			rowIndex = extServiceGrid.getModel().addRow(-1, null);
			extServiceGrid.getModel().setValue(rowIndex, 0, service.getServiceName(), false);
			serviceKeys.add(service.getServiceName());
		}

		MetaQueryCollection queryCollection = metaPermissionSetting.getQueryCollection();
		MetaQuery query = null;
		for (int i = 0; i < queryCollection.size(); i++) {
			query = queryCollection.get(i);
			rowIndex = queryGrid.getModel().addRow(-1, null);
			queryGrid.getModel().setValue(rowIndex, 0, query.getName(), false);
			queryKeys.add(query.getName());
		}
	}

	/**
	 * Builds fresh collections from the grids rather than editing the existing ones; a row whose
	 * first column converts to null or empty is skipped, so three rows with one left blank give
	 * two entries.
	 */
	public void save() {
		MetaDataObjectCollection dataObjectCollection = new MetaDataObjectCollection();
		EnGridModel dataObjectModel = dataObjectGrid.getModel();
		MetaObject object = null;
		String key = null;
		for(int i =0;i <dataObjectModel.getRowCount();i++) {
			key = TypeConvertor.toString(dataObjectModel.getValue(i, 0));
			if (key == null || key.isEmpty()) {
				continue;
			}
			
			object = new MetaObject();
			
			object.setKey(key);
			// Rights are read from columns 1 to 4, in the order set up in initDataObjects.
			object.setNewRights(TypeConvertor.toBoolean(dataObjectModel.getValue(i, 1)));
			object.setSaveRights(TypeConvertor.toBoolean(dataObjectModel.getValue(i, 2)));
			object.setLoadRights(TypeConvertor.toBoolean(dataObjectModel.getValue(i, 3)));
			object.setDeleteRights(TypeConvertor.toBoolean(dataObjectModel.getValue(i, 4)));
			dataObjectCollection.add(object);
		}
		
		MetaServiceCollection serviceCollection = new MetaServiceCollection();
		EnGridModel serviceModel = extServiceGrid.getModel();
		MetaService service = null;
		String serviceName = null;
		for(int i =0;i <serviceModel.getRowCount();i++) {
			serviceName = TypeConvertor.toString(serviceModel.getValue(i, 0));
			if (serviceName == null || serviceName.isEmpty()) {
				continue;
			}
			
			service = new MetaService();
			service.setServiceName(serviceName);
			serviceCollection.add(service);
		}
		
		MetaQueryCollection queryCollection = new MetaQueryCollection();
		EnGridModel queryModel = queryGrid.getModel();
		MetaQuery query = null;
		String name = null;
		for(int i =0;i <queryModel.getRowCount();i++) {
			name = TypeConvertor.toString(queryModel.getValue(i, 0));
			if (name == null || name.isEmpty()) {
				continue;
			}
			
			query = new MetaQuery();
			query.setName(name);
			queryCollection.add(query);
		}
		
		// Replaces all three collections only after every grid has been read.
		metaPermissionSetting.setDataObjectCollection(dataObjectCollection);
		metaPermissionSetting.setServiceCollection(serviceCollection);
		metaPermissionSetting.setQueryCollection(queryCollection);
	}

	@Override
	public void copy() {

	}

	@Override
	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Casts without checking, so an argument of any other type throws ClassCastException; load
		// and save rely on this field.
		this.metaPermissionSetting = (MetaPermissionSetting) metaObject;
	}

	@Override
	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		// Returns null; this aspect keeps no command queue of its own.
		return null;
	}

}
