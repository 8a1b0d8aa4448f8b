/*
 * A JavaFX panel that edits the data object behind a form, or a standalone data object, and writes
 * the edits back into both the meta model and the designer's Cache. The constructor builds a
 * vertical split: on top, a scrollable grid with the source-type and reference combos over a
 * DataObjectInfoPane; below, a DataTableTabPane. Callers inject the process and form design
 * aspects, call setMetaObject, then load. The load pass picks one of three modes (none, new,
 * reference) and pushes the chosen meta/cache data object pair into both panes. Combo changes
 * reach fireDataObjectTypeChanged, which swaps that pair; save and postSave write the result back.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.designaspect.DataObjectProcessDesignAspect;
import com.vellelia.yes.dev.designaspect.FormDesignAspect;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import javafx.scene.layout.VBox;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Priority;

public class DataObjectAspect extends VBox implements IAspect, IAttributeChangedCallBack, IDataObjectHandle{

	//依赖的面板元素
	private IPlugin editor = null;			 //当前元数据编辑器
	                                         //当前元素的数据加载状态
	boolean loading = false;
	/**
	 * Injected through setDoProcessAspect; loadData, setChildEditable and
	 * fireDataObjectTypeChanged call it without a null check, so it must be set before load.
	 */
	private DataObjectProcessDesignAspect doProcessAspect = null;	//dataobject process aspect
	/**
	 * Optional: every use is guarded by a null check, so it may stay unset.
	 */
	private FormDesignAspect designAspect = null;
	
	// 数据对象类型选择器，选择为无数据对象，新建数据对象，引用数据对象时表单的状态会发生相应的变化.
	ComboBoxEx<String>   dataObjectTypeCmb = null;
	/**
	 * Its items are filled in setMetaObject from the reference list for the form's type.
	 */
	ComboBoxEx<String>   refObjectKeyCmb = null;
	/**
	 * Always created by getRefInfoPane, but only placed in the grid by setMetaObject for form type
	 * 4; loadData still sets its items and value in every mode.
	 */
	ComboBoxEx<String>   refTableKeyCmb  = null;
	/**
	 * Built once by getRefInfoPane, which the constructor reaches through initAspect, so
	 * setMetaObject and load can assume it exists.
	 */
	private EnGridPane gridPane = null;
												 //用于保存加载时当前元素的数据源，也就是MetaDataSource
	MetaDataSource metaDataSource = null;      	//对应表单setting/DataSource节点
	/**
	 * Paired with metaDataSource; in form mode both come from the same form key, so they describe
	 * the same setting.
	 */
	CacheDataSource cacheDataSource = null; 	//加载后对应cacheform/datasource节点
	MetaDataObject metaDataObject = null;
	CacheDataObject cacheDataObject = null;    	//对应Cache/DataObjectList中某个DataObject节点
	
	/**
	 * Remembers the form's own data object pair, so switching back to NewDataObject restores
	 * earlier edits instead of building a fresh object.
	 */
	private MetaDataObject metaDataObjectBak = null;
	private CacheDataObject cacheDataObjectBak = null;

	private Cache cache = Cache.getInstance();
                                                    //当前元素所属的表单
	private CacheForm cacheForm = null;
	private MetaForm metaForm = null;

	private ToolBar toolBar = null;
	private EnSplitPane content = null;

	/**
	 * Handed out through getCmdQueue; doCmd passes this aspect to DoCmd, which may use it to reach
	 * the queue.
	 */
	private CmdQueue cmdQueue = new CmdQueue();
	
	private DataObjectInfoPane infoPane = null;
	private DataTableTabPane tabPane = null;

	public DataObjectAspect(IPlugin editor) {
		this.editor = editor;
		content = new EnSplitPane();
		content.setOrientation(Orientation.VERTICAL);
		content.autosize();
		this.getChildren().add(content);
		VBox.setVgrow(content, Priority.ALWAYS);
		// Runs after content exists, because initAspect adds both panes to that split pane.
		initAspect();
	}

	private void initAspect() {
		ScrollPane scrollPane = new ScrollPane();
		scrollPane.setContent(getRefInfoPane());
		tabPane = new DataTableTabPane(editor, this, this);
		// The grid goes first, above the table tabs; the reference grid sits in a scroll pane so a
		// narrow window can still reach all eight columns.
		content.addItem(scrollPane, new DefSize(0,150));
		content.addItem(tabPane, new DefSize(1,100));
	}
	
	boolean refDataObjectChanging = false;
	
	/**
	 * Lazily builds a 2-row, 8-column grid of alternating caption and editor columns. Row 0 holds
	 * the source-type combo and the reference-object combo; row 1 holds the info pane, spanning
	 * all 4*2 columns. Later calls return the same grid.
	 */
	public Node getRefInfoPane() {
		if(gridPane == null) {
			gridPane = new EnGridPane();
			gridPane.setPadding(new Insets(5,0, 0, 5));
			gridPane.setHgap(5);
			gridPane.setVgap(5);
			
			gridPane.addRow(new DefSize(0,30));
			gridPane.addRow(new DefSize(0,90));
			
			gridPane.addColumn(new DefSize(0,180));
			gridPane.addColumn(new DefSize(0,170));
			
			gridPane.addColumn(new DefSize(0,150));
			gridPane.addColumn(new DefSize(0,170));
			
			gridPane.addColumn(new DefSize(0,150));
			gridPane.addColumn(new DefSize(0,170));
			
			gridPane.addColumn(new DefSize(0,150));
			gridPane.addColumn(new DefSize(0,170));
			
			String labelCaption = DataObjectDesignerUtil.getString("DataObjectResource");
			gridPane.addNode(new Label(labelCaption),0,0);//在0*0的单元格添加数据对象来源标签
			gridPane.addNode(this.getdataObjectTypeCmb(), 1,0);  //在1*0的单元格添加一个ComBox控件
			
			labelCaption = DataObjectDesignerUtil.getString("RefDataObject");
			Label refCaptionTxt = new  Label(labelCaption);
			gridPane.addNode(refCaptionTxt,2,0);
			gridPane.addNode(this.getRefKeyCmb(),3,0);
			
			// Created here only so the combo exists; it is added to the grid later, and only for
			// form type 4.
			this.getRefTableKeyCmb();
			this.infoPane= new DataObjectInfoPane(editor, this, this);  //infoPane占据第1行的全部8列
			gridPane.addNode(this.infoPane,0,1,4*2,1);
		}
		return gridPane;
	}
	
	public ComboBoxEx<String> getdataObjectTypeCmb() {
		if(this.dataObjectTypeCmb == null) {
			this.dataObjectTypeCmb = new ComboBoxEx<String>();
			this.dataObjectTypeCmb.setId("DataObjectType");
			this.dataObjectTypeCmb.setEditable(false);
			this.dataObjectTypeCmb.setItems(DataObjectDesignerUtil.getDataObjectTypeItems());
			this.dataObjectTypeCmb.setOnAction(new DataObjectTypeActionHandler(this));
		}
		return this.dataObjectTypeCmb;
	}
	public ComboBoxEx<String> getRefKeyCmb() {
		if(this.refObjectKeyCmb == null) {
			this.refObjectKeyCmb = new ComboBoxEx<String>(true,false);
			this.refObjectKeyCmb.setId("RefKey");
			this.refObjectKeyCmb.setOnAction(new RefKeyActionHandler(this));
		}
		return this.refObjectKeyCmb;
	}
	public ComboBoxEx<String> getRefTableKeyCmb() {
		if(this.refTableKeyCmb == null) {
			this.refTableKeyCmb = new ComboBoxEx<String>(true,false);
			this.refTableKeyCmb.setId("RefTableKey");
			this.refTableKeyCmb.setOnAction(new RefTableKeyActionHandler(this));
		}
		return this.refTableKeyCmb;
	}
	/**
	 * Runs a command through DoCmd with the owning editor and this aspect, so panes created with
	 * this aspect share the same editor.
	 */
	final void doCmd(ICmd cmd) {
		DoCmd.doCmd(this.editor, this, cmd);
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public Node getToolBar() {
		return this.toolBar;
	}

	@Override
	public void setMetaObject(Object metaform) {
		if(metaform instanceof MetaForm) {
			this.metaForm = (MetaForm)metaform;
			int formType = this.metaForm.getFormType();
			if(metaForm.getFormType() == 4 &&
							!this.gridPane.getChildren().contains(this.getRefTableKeyCmb())) {
				
				String labelCaption = DataObjectDesignerUtil.getString("RefTable");
				Label refTableCaptionTxt	= new Label(labelCaption);
				this.gridPane.addNode(refTableCaptionTxt, 4, 0);
				this.gridPane.addNode(this.getRefTableKeyCmb(), 5, 0);
												//添加"引用明细表"标签
				labelCaption = DataObjectDesignerUtil.getString("RefDetailTable");
				Label refDetailTableCaption = new Label(labelCaption);
				this.gridPane.addNode(refDetailTableCaption, 6, 0);
			}
			this.refObjectKeyCmb.setItems(
					DataObjectDesignerUtil.getRefObjectList(formType));
		}
		else if(metaform instanceof MetaDataObject) {
			this.metaDataObject = (MetaDataObject)metaform;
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

	@Override
	public void load() throws Throwable{
		if(this.metaForm != null) {
			if (this.metaForm.getDataSource() == null) {
				MetaDataSource metaSDource = new MetaDataSource();
			
				MetaDataObject metaDO = new MetaDataObject();
				metaDO.setTableCollection(new MetaTableCollection());
	
				metaSDource.setDataObject(metaDO);
				this.metaForm.setDataSource(metaSDource);
			}
			this.cacheForm = this.cache.getFormList().getBy(this.metaForm.getKey());
			
			this.metaDataSource = this.metaForm.getDataSource(); 					
			cacheDataSource = this.cacheForm.getDataSource();		//初始化各数据源
			
			this.loadData(this.metaDataSource, this.cacheDataSource);
		}
		else {		//非表单
			this.dataObjectTypeCmb.setShowValue("NewDataObject");
			// A standalone data object has no choice of source, so the whole first grid row is
			// hidden.
			this.gridPane.setRowVisible(0, false);

			String dataObjectKey = metaDataObject.getKey();
			this.cacheDataObject = this.cache.getDataObjectList().getBy(dataObjectKey);
			this.loadData(false, this.metaDataObject, this.cacheDataObject);
		}
	}

	/**
	 * In form mode, a missing data object is created from the form's key, caption and type, and
	 * attached to both data sources. Without a form, the info pane gets an empty key and type -1.
	 * The tab pane loads the same pair, and afterLoad then makes the children editable unless the
	 * object is referenced.
	 */
	private void loadData(boolean isRefObject, MetaDataObject metaDataObject, CacheDataObject cacheDataObject) {
		String metaFormKey = "";
		int metaFormType = -1;
		if(this.metaForm != null) {
			if(metaDataObject == null) {
				metaDataObject = DataObjectDesignerUtil.createNewDataObject(this.metaForm.getKey(), this.metaForm.getCaption(), this.metaForm.getFormType());
				this.metaForm.getDataSource().setDataObject(metaDataObject);
				cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(metaDataObject);
				this.cacheForm.getDataSource().setDataObject(cacheDataObject);
			}
			metaFormKey = this.metaForm.getKey();
			metaFormType = this.metaForm.getFormType();
		}
		this.infoPane.loadData(metaFormKey, metaFormType, cacheDataObject, metaDataObject);
		this.tabPane.loadData(cacheDataObject, metaDataObject);
		
		this.afterLoad(isRefObject);
	}
	
    //把数据源加载到各面板中
	final void loadData(MetaDataSource metaDataSource,CacheDataSource cacheDataSource){ 
		loading = true;

		try {
			String refKey = cacheDataSource.getRefKey();
			boolean isRefObject = false;
			if(refKey != null && !refKey.isEmpty()) {
				isRefObject = true;
			}

			// cacheDataSource is read before this check, so it must not be null even when
			// metaDataSource is.
			if(metaDataSource == null) return;
			if(isRefObject) {
				this.dataObjectTypeCmb.setShowValue("RefDataObject");
				this.metaDataObject = DataObjectDesignerUtil.getDataObject(refKey);
				this.cacheDataObject = this.cache.getDataObjectList().getBy(refKey);
				
				this.refTableKeyCmb.setItems(DataObjectDesignerUtil.getRefObjectTableList(refKey, 0));
				this.refObjectKeyCmb.setShowValue(refKey);
				this.refTableKeyCmb.setShowValue(metaDataSource.getRefTableKey());
				
				this.refObjectKeyCmb.setDisable(false);
				this.refTableKeyCmb.setDisable(false);
				this.doProcessAspect.setChildDisable(true);
			}
			else {
				this.metaDataObject = metaDataSource.getDataObject();
				this.cacheDataObject = cacheDataSource.getDataObject();
				if (this.metaDataObject != null) {
					// Only the form's own objects are backed up; referenced ones never reach the
					// backup fields.
					this.metaDataObjectBak = this.metaDataObject;
					this.cacheDataObjectBak = this.cacheDataObject;
				}
				this.dataObjectTypeCmb.setShowValue("NewDataObject");
				
				this.refObjectKeyCmb.setDisable(true);
				this.refTableKeyCmb.setDisable(true);
			}
			// Reached both when a reference key finds no cached object and when the form has no
			// own data object; both cases show NoDataObject with every pane disabled.
			if(cacheDataObject == null) {
				this.dataObjectTypeCmb.setShowValue("NoDataObject");
				this.refObjectKeyCmb.setDisable(true);
				this.refTableKeyCmb.setDisable(true);
				this.infoPane.setDisable(true);		//没数据对象时，把detailpane全禁用掉
				this.tabPane.setDisable(true);
				this.doProcessAspect.setChildDisable(true);
				return;
			}

			if (this.designAspect != null) {
				this.designAspect.dateUIByPrimaryType(metaDataObject.getPrimaryType());
			}
			
			this.loadData(isRefObject, this.metaDataObject, this.cacheDataObject);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		finally {
			loading = false;
		}
	}
	
	//把各面板的内容保存到数据源中
	public void save() {
		this.setFocusTraversable(true);
		@SuppressWarnings("unchecked")
		BaseComboItem<String> dataObjectTypeItem = this.dataObjectTypeCmb.getValue();
		String dataObjectType = dataObjectTypeItem == null ? "" : dataObjectTypeItem.getValue();
		boolean isRefObject = dataObjectType.equalsIgnoreCase("RefDataObject");
		boolean isNoDataObject = dataObjectType.equalsIgnoreCase("NoDataObject");
		boolean isNewDataObject = dataObjectType.equalsIgnoreCase("NewDataObject");
		
		if (isNewDataObject) {
			if (this.metaForm != null && this.cacheDataObject != null) {
				// Primary type 1 removes the object from the global data object list. Any other
				// type adds it, checking by key first so it is not added twice.
				if (this.metaDataObject.getPrimaryType() == 1) {
					cache.getDataObjectList().remove(cacheDataObject);
				}else {
					if (!cache.getDataObjectList().contains(cacheDataObject.getKey())) {
						cache.getDataObjectList().add(cacheDataObject);
					}
				}
			}
		}
		
		if(this.metaDataSource != null) {
			if(isNoDataObject || isNewDataObject) {              		//无或新建的，引用表单key和引用表单table都置空
				metaDataSource.setRefObjectKey("");
				cacheDataSource.setRefKey("");
				metaDataSource.setRefTableKey("");
			}
			// Reference and no-object modes detach the data objects and return, so neither pane is
			// saved.
			if(isRefObject || isNoDataObject) {
				cacheDataSource.setDataObject(null);
				metaDataSource.setDataObject(null);
				return;
			}
			this.infoPane.save();
		}
		// Also runs when there is no form data source, which is how standalone data objects are
		// saved.
		this.tabPane.save();
	}

	@Override
	public void showContainer() {
	}

	public void setDefaultContainer(IContainer container) {
	}
	
	public void setDoProcessAspect(DataObjectProcessDesignAspect aspect) {
		this.doProcessAspect = aspect;
	}

	@Override
	public void updateUIByAttribute(String propName, Object object) {
		if (this.metaDataObject == null) {
			return;
		}
		int secondaryType = this.metaDataObject.getSecondaryType();
		switch(propName) {
		case DataObjectAttributeTable.DATAOBJECT_PRIMARYTYPE:
			this.updateDoProcessDesignAspect(true);
			this.updateFormDesignAspect();
			break;
		case DataObjectAttributeTable.DATAOBJECT_SECONDARYTYPE:
			int intObject = TypeConvertor.toInteger(object);
			
			this.tabPane.updateSecondaryType(intObject, false);
			this.updateDoProcessDesignAspect(true);
			break;
		case DataObjectAttributeTable.DATATABLE_KEY:
			this.infoPane.setPrimaryTableKey(TypeConvertor.toString(object));
			break;
		case DataObjectAttributeTable.DATAOBJECT_PRIMARYTABLE:
			String tableKey = TypeConvertor.toString(object);
			this.infoPane.setPrimaryTableKey(tableKey);
			this.tabPane.updatePrimaryTable(tableKey, false);
			break;
		}
	}

	@Override
	public CmdQueue getCmdQueue(){
		return cmdQueue;
	}

	@Override
	public MetaDataObject getMetaDataObject() {
		return this.metaDataObject;
	}

	public void setFormDesignAspect(FormDesignAspect aspect) {
		this.designAspect = aspect;
	}
	
	/**
	 * Skipped in reference mode. Otherwise it walks every table and column of the cache data
	 * source's object and sets AutoGen to false.
	 */
	public void postSave() {
		//如果当前form不是引用模式，则设置CacheTableColumn的AutoGen属性为false
		if (this.metaDataSource != null && this.cacheDataSource != null) {
			String refObjectKey = this.metaDataSource.getRefObjectKey();
			if (refObjectKey != null && !refObjectKey.isEmpty()) {
				return;
			}
			CacheDataObject cacheDataObject = this.cacheDataSource.getDataObject();
			if (cacheDataObject != null) {
				for (int z = 0; z < cacheDataObject.size(); z++) {
					CacheTable cacheTable = cacheDataObject.get(z);
					for (int j = 0; j < cacheTable.size(); j++) {
						cacheTable.get(j).setAutoGen(false);
					}
				}
			}
		}
	}
	/**
	 * 数据对象类型变化时，触发刷新
	 * @param dataObjectType
	 */
	public void fireDataObjectTypeChanged(String dataObjectType) {
		switch(dataObjectType) {
		case "NoDataObject":
			String refObjectKey = this.metaDataSource.getRefObjectKey();
			if(refObjectKey == null || refObjectKey.isEmpty()) {
				this.doProcessAspect.save();
				this.metaDataObject = null;
				this.cacheDataObject = null;
			}

			this.refObjectKeyCmb.setValue(null);
			this.refTableKeyCmb.setValue(null);
			this.refObjectKeyCmb.setDisable(true);
			this.refTableKeyCmb.setDisable(true);
			this.refObjectKeyCmb.setDisable(true);
			this.refTableKeyCmb.setDisable(true);
			this.infoPane.setDisable(true);
			this.tabPane.setDisable(true);
			this.setChildEditable(false);
			break;
		case "NewDataObject":
			if(this.metaDataSource == null) {
				this.metaDataSource = new MetaDataSource();
			}
			
			this.metaDataSource.setRefObjectKey("");
		    this.cacheDataSource.setRefKey("");
			
		    // A backed-up meta object without a cache object gets a cache object built from it, so
		    // the two sources stay paired.
		    if (this.metaDataObjectBak != null) {
		    	this.metaDataObject = this.metaDataObjectBak;
				this.cacheDataObject = cacheDataObjectBak;
				if (this.cacheDataObject == null) {
					this.cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(metaDataObject);
				}
		    }
		    else {
		    	if (this.metaForm != null) {
			        this.metaDataObject = DataObjectDesignerUtil.createNewDataObject(metaForm.getKey(), metaForm.getCaption(), metaForm.getFormType());
			        this.cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(metaDataObject);
				}
		    }
		    this.metaDataObjectBak = this.metaDataObject;
			this.cacheDataObjectBak = this.cacheDataObject;
			this.cacheDataSource.setDataObject(this.cacheDataObject);
			this.metaDataSource.setDataObject(this.metaDataObject);
			
			this.metaForm.setDataSource(metaDataSource);
			this.cacheForm.setDataSource(this.cacheDataSource);
			//加入到cache缓存中
			Cache.getInstance().getDataObjectList().add(cacheDataObject);
			// The reload runs while the reference combos still hold values; they are cleared and
			// disabled only afterwards.
			this.loadData(this.metaDataSource, this.cacheDataSource);
			
			this.refObjectKeyCmb.setValue(null);
			this.refTableKeyCmb.setValue(null);
			this.refObjectKeyCmb.setDisable(true);
			this.refTableKeyCmb.setDisable(true);
			this.infoPane.setDisable(false);
			this.tabPane.setDisable(false);
			this.setChildEditable(true);
			
			break;
		case "RefDataObject":
			this.refObjectKeyCmb.setDisable(false);
			this.refTableKeyCmb.setDisable(false);
			if(this.metaDataObject != null) {
				this.doProcessAspect.save();
			}
				
			this.metaDataObject = null;
			this.cacheDataObject = null;
			this.refObjectKeyCmb.setDisable(false);
			this.refTableKeyCmb.setDisable(false);
			this.infoPane.setDisable(false);
			this.tabPane.setDisable(false);
			
			this.setChildEditable(false);
		}
	}

	/**
	 * With save true, only the UI for the current primary and secondary type is refreshed. With
	 * save false, the process aspect is also given the current object and reloaded.
	 */
	final void updateDoProcessDesignAspect(boolean save) {
		if (this.doProcessAspect != null) {
			if(metaDataObject != null) {
				this.doProcessAspect.updateUIByDataObjectType(metaDataObject.getPrimaryType(), metaDataObject.getSecondaryType());
			}
			if (!save) {
				this.doProcessAspect.setMetaObject(this.metaDataObject);
				this.doProcessAspect.load();
			}
		}
	}
	
	private void updateFormDesignAspect() {
		if (this.designAspect != null) {
			this.designAspect.dateUIByPrimaryType(this.metaDataObject.getPrimaryType());
		}
	}
	private void afterLoad(boolean isRefObject) {
		this.setChildEditable(!isRefObject);
	}


	/**
	 * Process children are disabled exactly when the panes are not editable, so all three panes
	 * switch together.
	 */
	private void setChildEditable(boolean editable) {
		this.infoPane.setChildEditable(editable);
		this.tabPane.setChildEditable(editable);
		this.doProcessAspect.setChildDisable(!editable);
	}
}
