/*
 * Creates a new form by cloning an existing one under a new key and caption, and can also move its
 * data object to a new key with renamed tables. It then opens the copy in a designer editor, adds
 * a dictionary entry, saves it as XML and refreshes the form cache. doAction drives these steps in
 * that order. updateTableKeyAndSetIndexPrefix fills a map from old to new table keys, and
 * updateDataBindingTableKey walks the component tree with that map so bindings, grid rows and
 * list-style controls follow the renamed tables.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CreateCopyFormAction implements IAction {
	
	private String solutionPath = null;

	// 表单项目唯一标识
	private String projectKey = null;

	// 表单所在文件夹
	private String foldPath = null;

	// 表单标识
	private String key = null;

	// 表单标题
	private String caption = null;

	// 设计器唯一句柄
	private DesignWorkspace workSpace = null;

	// 作为真正带回的表单路径 带文件名
	private String resource = null;

	// 元数据信息总表
	private MetaProjectProfile metaProjectProfile = null;
	
	/**
	 * Template form; doAction works on a clone of it.
	 */
	private MetaForm baseForm = null;
	
	/**
	 * When null or empty, the copy keeps the template's data object and table keys, and no binding
	 * is remapped.
	 */
	private String newDataObjectKey = null;
	
	private String newDataObjectCaption = null;

	// 表单构造函数
	public CreateCopyFormAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption,MetaForm baseForm,String newDataObjectKey,String newDataObjectCaption) {
		this.projectKey = metaProjectProfile.getKey();
		this.metaProjectProfile = metaProjectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		this.baseForm = baseForm;
		this.newDataObjectKey = newDataObjectKey;
		this.newDataObjectCaption = newDataObjectCaption;
		this.solutionPath = solutionPath;
	}

	// 创建表单
	public void doAction() throws Throwable {

		MetaForm form = new MetaForm();

		// 设置实体用到的对象
		ResMetaFactory factory = GlobalSetting.getMetaFactory();

		HashMap<String, String> table2keyMap = new HashMap<String, String>();
		// The clone replaces the blank form made above. The view key is cleared, so the copy does
		// not carry the template's view key.
		form = (MetaForm) baseForm.clone();
		form.setKey(key);
		form.setCaption(caption);
		form.setViewKey("");
		//处理复制表单时，选择了新的实体的情况
		if( this.newDataObjectKey != null && !this.newDataObjectKey.isEmpty()){
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			dataObject.setKey(this.newDataObjectKey);
			dataObject.setCaption(this.newDataObjectCaption);
			
			this.updateTableKeyAndSetIndexPrefix(dataObject, table2keyMap);
		}
		
		// The map is filled only when a new data object key was given, so this remapping runs only
		// in that case. Only top-level MetaBlock entries of the body are walked, each starting
		// from its root component.
		if( table2keyMap.size() > 0 ){
			
			if (form.getMetaBody() != null) {
				for ( Iterator<?> iter = form.getMetaBody().iterator(); iter.hasNext(); ) {
					MetaComponent component = (MetaComponent) iter.next();
					
					if( !(component instanceof MetaBlock) ){
						continue;
					}
					
					MetaBlock block = (MetaBlock)component;
					if( block.getRoot() != null ){
						updateDataBindingTableKey(table2keyMap,block.getRoot());
					}
				}
			}
		}
		
		// 建立表单存放路径
		File fold = new File(this.foldPath);
		if (!fold.exists()) {
			fold.mkdir();
		}

		// The folder above is created even if no editor is returned below, in which case nothing
		// is saved.
		IMetaResolver metaResolver = factory.getProjectResolver(this.solutionPath, this.projectKey);

		// 表单所在的文件路径
		this.resource = this.foldPath + File.separator + this.key + ".xml";

		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor(projectKey, metaResolver, resource, "Form", this.workSpace, key, false, solutionPath);
		if (plugin != null) {
			// Inside this branch the editor is registered, the dictionary entry created, the XML
			// written, then the cache refreshed and the editor loaded. The cache update is given
			// the saved file's path, so it comes after the save.
			plugin.setMetaObject(form);
			this.workSpace.getEditorContainer().addPlugin(plugin);

			//同时创建词典项
			this.createEntryItem(form, metaResolver);

			// 保存为XML文件
			new MetaFormSave(form).save(metaResolver, this.resource);

			// 更新缓冲数据
			CacheManager.updateCacheFormByXmlFile(metaResolver, this.resource, form.getKey(), this.metaProjectProfile.getProject(), this.solutionPath);
			plugin.load();
		}
	}
	
	/**
	 * Decides how the form's dictionary entry is shown. For form types 2 and 6 the entry opens
	 * DictEdit with url "FormKey=<form key>", so key "Customer" gives "FormKey=Customer". Other
	 * types use the form's own key and an empty url, and type 1 gets no entry. The dictionary key
	 * and caption are always the form's key and caption.
	 */
	public void createEntryItem(MetaForm form, IMetaResolver resolver) throws Exception{
		String url = "";
		String dictKey = form.getKey();
		String displayFormKey = form.getKey();
		String displayFormCaption = form.getCaption();
		// 表单类型为2或6时通过DictEdit显示
		if(form.getFormType() == 2 || form.getFormType() == 6) {
			url = "FormKey="+form.getKey();
			displayFormKey = "DictEdit";
		}
		
		// 表单类型为1时不创建词典词条
		if(form.getFormType() != 1){
			new AutoCreateEntryItemAction(resolver, dictKey, displayFormCaption, displayFormKey, url, 0).doAction();
		}
	}

	public String getResource() {
		return resource;
	}

	/**
	 * Renames every table after the data object key and records old key to new key in
	 * table2keyMap. Mode 0 tables become "<key>Head", "<key>Head1", "<key>Head2"…; mode 1 tables
	 * follow the same pattern with "Detail". Key "Order" with modes 0,1,1 gives OrderHead,
	 * OrderDetail, OrderDetail1. A table of another mode takes the key computed for the table
	 * before it, or "" if it comes first. Captions are set to the new key and index prefixes are
	 * cleared. Does nothing when the collection is null.
	 */
	private void updateTableKeyAndSetIndexPrefix(MetaDataObject dataObject, HashMap<String, String> table2keyMap) {
		if (dataObject.getTableCollection() != null) {
			int index_head = 0;
			int index_detail = 0;
			String tableDBKey = "";
			MetaTable table = null;
			for (Iterator<MetaTable> iter = dataObject.getTableCollection().iterator(); iter.hasNext();) {
				table = iter.next();

				if (table.getTableMode() == 0) {
					tableDBKey = dataObject.getKey() + "Head" + ((index_head == 0) ? "" : index_head);
					index_head++;
				} else if (table.getTableMode() == 1) {
					tableDBKey = dataObject.getKey() + "Detail" + ((index_detail == 0) ? "" : index_detail);
					index_detail++;
				}

				table2keyMap.put(table.getKey(), tableDBKey);

				table.setKey(tableDBKey);
				table.setCaption(tableDBKey);
				table.setIndexPrefix("");
			}

			// 更新主表标识
			String mainTableKey = dataObject.getMainTableKey();
			if (mainTableKey != null && !mainTableKey.isEmpty()) {
				dataObject.setMainTableKey(table2keyMap.get(mainTableKey));
			}
			
			// 更新数据库表名
			for (Iterator<MetaTable> iter = dataObject.getTableCollection().iterator(); iter.hasNext();) {
				table = iter.next();
				table.setDBTableName(table2keyMap.get(table.getDBTableName()));
			}
		}
	}

	/**
	 * Rewrites table keys on one component and, recursively, its descendants. It updates the
	 * component's data binding and, by control type, the grid rows (217, MetaGrid), the list-style
	 * controls 216 and 256 to 259, and the root of a sub-detail (247). Panel children are reached
	 * through isPanel. Keys absent from the map stay unchanged. The loop body runs once, because
	 * it ends in return.
	 */
	private void updateDataBindingTableKey(HashMap<String, String> table2keyMap, MetaComponent component) {

		for (;;) {
			if (component.getDataBinding() != null) {
				MetaDataBinding dataBinding = component.getDataBinding();
				if (table2keyMap.containsKey(dataBinding.getTableKey())) {
					dataBinding.setTableKey(table2keyMap.get(dataBinding.getTableKey()));
				}
			}

			// Panels
			if (component.isPanel()) {
				MetaPanel panel = (MetaPanel) component;
				ArrayList<MetaComponent> children = panel.getComponentArray();
				for (MetaComponent child : children) {
					updateDataBindingTableKey(table2keyMap, child);
				}
			}

			// grid
			if (component.getControlType() == 217) {
				MetaGrid grid = (MetaGrid) component;
				MetaGridRowCollection gridRows = grid.getRowCollection();
				if (gridRows != null) {
					for (Iterator<MetaGridRow> iter = gridRows.iterator(); iter.hasNext();) {
						MetaGridRow row = iter.next();
						if (table2keyMap.containsKey(row.getTableKey())) {
							row.setTableKey(table2keyMap.get(row.getTableKey()));
						}
					}
				}
			}

			// LIST_VIEW
			if (component.getControlType() == 216) {
				MetaListView listView = (MetaListView) component;
				if (table2keyMap.containsKey(listView.getTableKey())) {
					listView.setTableKey(table2keyMap.get(listView.getTableKey()));
				}
			}

			if (component.getControlType() == 258) {
				MetaTiledList tiledList = (MetaTiledList) component;
				if (table2keyMap.containsKey(tiledList.getTableKey())) {
					tiledList.setTableKey(table2keyMap.get(tiledList.getTableKey()));
				}
			}

			if (component.getControlType() == 257) {
				MetaGallery gallery = (MetaGallery) component;
				if (table2keyMap.containsKey(gallery.getTableKey())) {
					gallery.setTableKey(table2keyMap.get(gallery.getTableKey()));
				}
			}

			if (component.getControlType() == 259) {
				MetaWaterFall waterFall = (MetaWaterFall) component;
				if (table2keyMap.containsKey(waterFall.getTableKey())) {
					waterFall.setTableKey(table2keyMap.get(waterFall.getTableKey()));
				}
			}

			if (component.getControlType() == 256) {
				MetaRotator rotator = (MetaRotator) component;
				if (table2keyMap.containsKey(rotator.getTableKey())) {
					rotator.setTableKey(table2keyMap.get(rotator.getTableKey()));
				}
			}

			// sub detail
			if (component.getControlType() == 247) {
				MetaSubDetail v_subDetail = (MetaSubDetail) component;
				MetaComponent v_metaBlock = v_subDetail.getRoot();

				if (v_metaBlock != null) {
					updateDataBindingTableKey(table2keyMap, v_metaBlock);
				}
			}

			return;
		}
	}
}
