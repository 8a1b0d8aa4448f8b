/*
 * Shows one DataTableTab per table of a data object, followed by a fixed, non-closable "+" tab
 * that clear() always puts back last. Every loop over the tabs therefore stops one short of the
 * end and casts the rest to DataTableTab. loadData rebuilds the tabs from the MetaDataObject and
 * its CacheDataObject, then afterLoad pushes the main table key and secondary type into every tab.
 * fireNewAction builds a new table and tab and hands them to a CreateNewTableCmd run through
 * DoCmd, and save writes the tabs' tables back into the MetaDataObject.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.dataobject.cmd.CreateNewTableCmd;
import com.vellelia.yes.dev.fxext.control.ExTabPane;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane.TabClosingPolicy;

/**
 *         DataTableTabPane 每一个表管理一个单独的DataTableTab, DataTableTab表中包括基本属性,
 *         表扩展属性
 */
public class DataTableTabPane extends ExTabPane {
	IPlugin editor = null;
	private IAspect aspect = null;

	private IAttributeChangedCallBack callBack = null;

	MetaDataObject metaDataObject = null;
	CacheDataObject cacheDataObject = null;

	/**
	 * Set during fireNewAction so that a nested call does not create a second table.
	 */
	private boolean inChanged = false;

	private boolean loading = false;
	/**
	 * Cleared by setChildEditable(false), which also blocks fireNewAction.
	 */
	private boolean editable = true;

	public boolean isClose = true;

	/**
	 * Shared close-request handler that createTab installs on every table tab.
	 */
	private EventHandler<Event> closeEventHandler = new TableTabCloseHandler(this);

	/**
	 * DataTableTabPane构造函数
	 * 
	 * @param editor
	 * @param aspect
	 * @param callBack
	 */
	public DataTableTabPane(IPlugin editor, IAspect aspect, IAttributeChangedCallBack callBack) {
		this.editor = editor;
		this.aspect = aspect;
		this.callBack = callBack;
		
		//所有TAB页都可关闭
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);
	}

	/**
	 * 修改TAB页标题显示
	 * 
	 * @param index	TAB的下标
	 * @param title	新标题
	 */
	public void updateTabTitle(int index, String title) {
		// Out-of-range indexes, including negative ones, are ignored rather than thrown.
		if (index < 0 || index >= getTabs().size()) {
			return;
		}
		
		//修改获取到的入参TAB的标题为新标题
		getTabs().get(index).setText(title);
	}
	
	/**
	 * 在“+”号TAB之前添加一个TAB页
	 * 
	 * @param tab 要添加的TAB页
	 */
	public void addTab(Tab tab) {
		int size = getTabs().size();
		// Inserts before the last tab, the "+" tab: with [A, +] the size is 2, so B goes to index
		// 1, giving [A, B, +]. It expects the "+" tab to be present.
		getTabs().add(size - 1, tab);
	}

	private void addNewTabButton() {
		Tab tab = new Tab("+");
		getTabs().add(tab);
		tab.setClosable(false);
	}

	private void clear() {
		getTabs().clear();
		addNewTabButton();
	}

	/**
	 * 创建一个DataTableTab
	 * 
	 * @param title
	 * @param metaDataObject
	 * @param cacheTable
	 * @param metaTable
	 * @return
	 */
	public DataTableTab createTab(String title, MetaDataObject metaDataObject, CacheTable cacheTable,
			MetaTable metaTable) {
		DataTableTab tab = new DataTableTab(title, this.callBack, this.editor, this.aspect, metaDataObject,
				cacheTable, metaTable);
		tab.setOnCloseRequest(this.closeEventHandler);
		return tab;
	}

	/**
	 * 加载数据
	 * 
	 * @param cacheDataObject
	 * @param metaDataObject
	 */
	public void loadData(CacheDataObject cacheDataObject, MetaDataObject metaDataObject) {
		this.loading = true;
		if (cacheDataObject == null) {
			// A null cache object only disables the pane; the current tabs and data stay as they
			// were.
			this.setDisable(true);
			return;
		}
		
		this.setDisable(false);
		// Drops all tabs and re-adds the "+" tab so addTab has its anchor.
		this.clear();
		this.cacheDataObject = cacheDataObject;
		this.metaDataObject = metaDataObject;

		if (metaDataObject.getTableCollection() != null && metaDataObject.getTableCollection().size() > 0) {
			for (MetaTable metaTable : metaDataObject.getTableCollection()) {
				/**
				 * 1. 根据MetaTable从CacheDataObject中找到对应的CacheTable
				 * 2. 将CacheTable封装进New出来的TableTab中
				 * 3. 将封装好的DataTableTab加载进去
				 */
				CacheTable cacheTable = cacheDataObject.getBy(metaTable.getKey());
				// Each tab is titled with its table key.
				addTab(this.createTab(metaTable.getKey(), metaDataObject, cacheTable, metaTable));
			}
		}
		else {
			/**
			 * 新建一张表
			 * 
			 * 1. 通过MetaDataObject中产生一个当前对象没有重复的表KEY.
			 * 2. 创建MetaTable和CacheTable
			 * 3. 封装DataTableTab,并添加到TablePane中
			 */
			String tableKey = DataObjectDesignerUtil.applyNewTableKey(metaDataObject);			
			MetaTable metaTable = DataObjectDesignerUtil.createNewMetaTable(metaDataObject.getSecondaryType(),
					false, tableKey, tableKey);
			CacheTable cacheTable = DataObjectDesignerUtil.createCacheTable(metaTable);
			addTab(this.createTab(metaTable.getKey(), metaDataObject, cacheTable, metaTable));
		}
		
		this.afterLoad();
		this.loading = false;
	}

	private void afterLoad() {
		this.updatePrimaryTable(this.metaDataObject.getMainTableKey(), true);
		this.updateSecondaryType(this.metaDataObject.getSecondaryType(), true);
		// Selects the first table tab after the primary and secondary settings have reached every
		// tab.
		this.getSelectionModel().select(0);
	}

	/**
	 * 执行命令
	 * 
	 * @param iCmd
	 */
	final void doCmd(ICmd iCmd) {
		DoCmd.doCmd(this.editor, this.aspect, iCmd);
	}

	/**更新主表
	 * @param tableKey 主表KEY
	 * @param isSelected 是否选中
	 */
	public void updatePrimaryTable(String tableKey, boolean isSelected) {
		int size = this.getTabs().size() - 1;
		// Skips the last tab, which is the "+" tab and not a DataTableTab.
		for (int i = 0; i < size; i++) {
			((DataTableTab) this.getTabs().get(i)).setPrimaryTable(tableKey, this.metaDataObject.getSecondaryType(),
					isSelected);
		}
	}

	public void updateSecondaryType(int secondaryType, boolean isSelected) {
		int size = this.getTabs().size() - 1;
		for (int i = 0; i < size; i++) {
			((DataTableTab) this.getTabs().get(i)).updateSecondaryType(this.metaDataObject.getMainTableKey(),
					secondaryType, isSelected);
		}
	}

	@Override
	public void fireNewAction() {
		// Does nothing while a new table is already being created, while data loads, or when
		// editing is off.
		if (this.inChanged || this.loading || !this.editable) {
			return;
		}
		this.inChanged = true;
		
		//新增一张表，申请一个不重复的表KEY
		String tableKey = DataObjectDesignerUtil.applyNewTableKey(this.metaDataObject);
		MetaTable metaTable = DataObjectDesignerUtil.createNewMetaTable(this.metaDataObject.getSecondaryType(),
				false, tableKey, tableKey);
		//同时创建CacheTable
		CacheTable cacheTable = DataObjectDesignerUtil.createCacheTable(metaTable);
		DataTableTab tab = this.createTab(metaTable.getKey(), this.metaDataObject, cacheTable, metaTable);
		
		//create
		CreateNewTableCmd cmd = new CreateNewTableCmd(this, tab, this.metaDataObject, this.cacheDataObject, metaTable, cacheTable);
		// The tab is not added here; it goes to the command together with both new tables.
		this.doCmd(cmd);
		this.inChanged = false;
	}

	public void save() {
		/**
		 * 1.表界面可能有对一张表的进行修改，可能新建立表了，可能删除了表 
		 * 2.表界面可能不会对CacheTable进行修改，只会修改MetaTable 
		 * 3.保存修改后的信息到MetaDataObject中，因为其中包含了MetaTable的引用，对MetaTable修改就可以了
		 */
		int size = this.getTabs().size();
		boolean clearTable = false;
		// The collection is rebuilt only when it holds as many tables as there are table tabs.
		// With tables A and B and tabs [A, B, +], size is 3 and 2 equals 3 - 1, so the collection
		// is cleared and refilled in tab order. Otherwise it is left as it is and the tabs only
		// save.
		if (this.metaDataObject.getTableCollection().size() == size - 1) {
			/**
			 * 当前tab页的数量和MetaDataObject的表的数量相等，那么只需要重新将其中的项目保存即可
			 */
			clearTable = true;
		}
		if (clearTable) {
			this.metaDataObject.getTableCollection().clear();
		}
		for (int i = 0; i < size - 1; i++) {
			DataTableTab tab = (DataTableTab) this.getTabs().get(i);
			/**
			 * 1. 调用其DataTableTab中的save函数 
			 * 2. 获取其DataTableTab中的MetaTable 
			 * 3. 如果前面清空了表集合，则将表添加到MetaDataObject中
			 */
			tab.save();
			MetaTable metaTable = tab.getMetaTable();
			// A tab whose table is null still saves but adds nothing.
			if (metaTable != null) {
				if (clearTable) {
					this.metaDataObject.getTableCollection().add(metaTable);
				}
			}
		}
	}

	public void setChildEditable(boolean editable) {
		this.editable = editable;
		int size = this.getTabs().size();
		for (int i = 0; i < size - 1; i++) {
			DataTableTab tab = (DataTableTab) this.getTabs().get(i);
			tab.setChildEditable(editable);
			// Closing a tab is allowed only while editing is on.
			tab.setClosable(editable);
		}
	}
}
