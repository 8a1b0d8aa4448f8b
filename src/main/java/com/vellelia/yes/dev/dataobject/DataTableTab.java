/*
 * Builds the editor tab for one data table: an accordion with a base-property pane and an
 * extended-property pane, with the base pane expanded first. The constructor creates both panes
 * and, when a table is given, fills them through loadData. While loadData runs, a loading flag is
 * raised so that attribute changes reported during that time are not forwarded. Outside loading,
 * attribute changes reach updateUIByAttribute and go on to the shared callback, while save and
 * setChildEditable fan out to both panes.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.scene.control.Accordion;
import javafx.scene.control.Tab;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 *         DataTableTab 数据表的配置
 */
public class DataTableTab extends Tab implements IAttributeChangedCallBack {
	/**
	 * True only while loadData fills the panes; updateUIByAttribute ignores every call in that
	 * window.
	 */
	private boolean loading = false;
	private MetaDataObject metaDataObject = null;	//MetaDataObject
	private MetaTable metaTable = null;						//MetaTable

	private IPlugin editor = null;
	private IAspect aspect = null;

	private IAttributeChangedCallBack callBack = null;

	private Accordion accordion = null;
	private TableBaseInfoPane basePane = null;
	private TableExpandSourcePane expandSourcePane = null;

	private TitledPane baseTitledPane = null;
	private TitledPane expandSourceTitledPane = null;

	/**
	 * DataTableTab的构造函数
	 * 
	 * @param title
	 * @param callBack
	 * @param editor
	 * @param aspect
	 * @param metaDataObject
	 * @param cacheTable
	 * @param metaTable
	 */
	public DataTableTab(String title, IAttributeChangedCallBack callBack, IPlugin editor, 
			IAspect aspect, MetaDataObject metaDataObject, CacheTable cacheTable, MetaTable metaTable) {
		// initialize must run before loadData, because loadData uses basePane and
		// expandSourcePane, which only the lazy getters called from initialize create.
		super(title);
		this.editor = editor;
		this.aspect = aspect;
		this.callBack = callBack;
		initialize();
		
		// With a null table nothing is loaded and metaTable stays null, so getTableKey must not be
		// called on such a tab.
		if (metaTable != null) {
			this.loadData(metaDataObject, cacheTable, metaTable);
		}
	}

	private void initialize() {
		VBox box = new VBox();
		this.baseTitledPane = new TitledPane(StringTable.getString("DataObject", "BaseProperty"),
				getTableBaseInfoPane());
		this.expandSourceTitledPane = new TitledPane(StringTable.getString("DataObject", "ExpandProperty"),
				getExpandSourcePane());
		this.accordion = new Accordion(this.baseTitledPane, this.expandSourceTitledPane);
		this.accordion.setExpandedPane(this.baseTitledPane);

		box.getChildren().add(this.accordion);
		// Lets the accordion take all the vertical space the tab gives the box.
		VBox.setVgrow(accordion, Priority.ALWAYS);
		this.setContent(box);
	}

	private TableExpandSourcePane getExpandSourcePane() {
		if (this.expandSourcePane == null) {
			this.expandSourcePane = new TableExpandSourcePane(this.editor, this.aspect);
		}
		return this.expandSourcePane;
	}

	private TableBaseInfoPane getTableBaseInfoPane() {
		if (this.basePane == null) {
			this.basePane = new TableBaseInfoPane(this, this.editor, this.aspect);
		}
		return this.basePane;
	}

	/**
	 * 加载数据
	 * 
	 * @param metaDataObject
	 * @param cacheTable
	 * @param table
	 */
	private void loadData(MetaDataObject metaDataObject, CacheTable cacheTable, MetaTable table) {
		this.loading = true;
		this.metaTable = table;
		this.metaDataObject = metaDataObject;
		this.basePane.loadData(metaDataObject, cacheTable, table);
		this.expandSourcePane.loadData(metaDataObject, table);
		this.loading = false;
	}

	@Override
	public void updateUIByAttribute(String key, Object newValue) {
		if (this.loading) {
			return;
		}
		switch (key) {
			// A key change always renames the tab, but it is forwarded only for the primary table.
			// For example, renaming the primary table to T2 sends (TableKey, T2) up and sets the
			// title to T2, while on any other table only the title changes.
			case "TableKey":
				//如果修改的是主表的key，那么同时修改DataObject的主表
				boolean isPrimary = this.basePane.isPrimaryTable();
				if (isPrimary) {
					this.callBack.updateUIByAttribute(key, newValue);
				}
				this.setText(TypeConvertor.toString(newValue));
				break;
			default:
				// Every other attribute is forwarded unchanged.
				this.callBack.updateUIByAttribute(key, newValue);
				break;
		}
	}

	/**
	 * 设置主表
	 * 
	 * @param primaryTableKey 主表key
	 * @param secondaryType 次类型
	 * @param isSelected 复选框
	 */
	public void setPrimaryTable(String primaryTableKey, int secondaryType, boolean isSelected) {
		// Marks the primary table first, then refreshes the secondary type with the same key.
		this.basePane.setPrimaryTable(primaryTableKey);
		this.basePane.updateSecondaryType(primaryTableKey, secondaryType, isSelected);
	}

	public void updateSecondaryType(String primaryTableKey, int secondaryType, boolean isSelected) {
		this.basePane.updateSecondaryType(primaryTableKey, secondaryType, isSelected);
	}

	public String getTableKey() {
		return this.metaTable.getKey();
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	/**
	 * 保存修改的项
	 */
	public void save() {
		//各子页面保存自己修改的项
		this.basePane.save();
		this.expandSourcePane.save();
	}

	public void setChildEditable(boolean editable) {
		this.basePane.setChildEditable(editable);
		this.expandSourcePane.setChildEditable(editable);
	}
}
