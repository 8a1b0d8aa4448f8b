/*
 * Edits the parameter table of a common definition as a two-column grid of key and caption, shown
 * inside a collapsible titled pane. Each grid row carries its MetaParaGroup as user data.
 * setMetaObject picks up the table, load fills the grid and records the keys in use, and
 * createParaGroupKey hands out keys not yet in that list. Selecting a row shows its group in a
 * ParaGroupPropertyPane inside the container given to setDefaultContainer. save writes pane edits
 * back, rebuilds the table from the rows, and mirrors every group and item into the solution or
 * project cache.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.group.CacheParaItem;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.dev.propertypane.ParaGroupPropertyPane;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class ParaTableDesignAspect extends TitledPane implements IAspect{
	/**
	 * Set by setMetaObject and null when the definition has no table, in which case load adds no
	 * rows.
	 */
	private MetaParaTable metaPareTable = null;
	IPlugin editor = null;
	EnGridEx queryGrid = null;
	private IAspect aspect = null;
	/**
	 * Keys already handed out or loaded, consulted by createParaGroupKey so that it never returns
	 * a key that is in this list.
	 */
	List<String> keys = new ArrayList<String>();
	/**
	 * Passed to every property pane this aspect shows, so that edits in the pane are reported
	 * through a ParaTablePaneValueChange bound to this aspect.
	 */
	private IPaneValueChange valueChange = new ParaTablePaneValueChange(this);
	/**
	 * Stays null until setDefaultContainer is called, and while it is null showProperty,
	 * saveProperty and showContainer return without doing anything.
	 */
	IContainer container = null;
	
	public ParaTableDesignAspect(IPlugin editor,IAspect aspect) {
		this.editor = editor;
		this.aspect=aspect;
		EnGridModel model = new EnGridModel();
		// load writes the key at column index 0 and the caption at index 1, so these two columns
		// must be added in this order.
		EnGridColumn column = new EnGridColumn(model, "key", StringTable.getString("Form","ParaGroupKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, column);
		column.setWidth(100);
		column = new EnGridColumn(model, "caption", StringTable.getString("Form","ParaGroupCaption"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
		column.setWidth(90);
    	queryGrid = new EnGridEx(model);
    	queryGrid.setListener(new ParaTableGridListener(this, model,editor));
		this.expandedProperty().addListener(new ParaTableSelectionListener(this));
		
		BorderPane queryMain = new BorderPane();
		queryMain.setCenter(queryGrid);
		
		this.setText(StringTable.getString("Form","ParaTable"));
		this.setContent(queryMain);
	}
	
	public Node getToolBar() {
		return null;
	}

	public Node toNode() {
		return null;
	}

	/**
	 * Clears the rows, then adds one row per group in table order. The group object is stored as
	 * the row's user data so that save and showProperty can read it back.
	 */
	public void load() throws Throwable {
		queryGrid.clearRow();
		EnGridModel model =queryGrid.getModel();
		MetaParaGroup paraGroup = null;
		int row = -1;
		if(metaPareTable!=null){
			int paraSize = metaPareTable.size();
			for(int k=0;k<paraSize;k++){
				paraGroup = metaPareTable.get(k);
				row=model.addRow(-1, null);
				keys.add(paraGroup.getKey());
				model.getRow(row).setUserData(paraGroup);
				model.setValue(row, 0, paraGroup.getKey(), false);
				model.setValue(row, 1, paraGroup.getCaption(), false);
			}
		}
	}
	
	/**
	 * Tries numbered keys from 1 upward and takes the first one not in keys. With paraGroupKey1
	 * and paraGroupKey2 taken it returns paraGroupKey3. With only paraGroupKey2 taken it returns
	 * paraGroupKey1. The result is recorded, so two calls in a row never return the same key.
	 */
	public String createParaGroupKey()
	{
		int num = 1;
		String key = "paraGroupKey" + num;
		while(keys.contains(key)){
			num++;
			key = "paraGroupKey" + num;
		}
		keys.add(key);
		return key;
	}

	/**
	 * When the pane is expanded, the selected row's property pane is written back before the rows
	 * are read, so that edits still in the pane are saved. The grid's edit is ended for the same
	 * reason.
	 */
	public void save(AbstractMetaObject paretable) {
		if(this.isExpanded()){
			EnGridRow row = queryGrid.getSelectionModel().getSelectionRow();
			saveProperty(row);
		}
		queryGrid.endEdit();
		MetaParaTable metaParaTable = null;
		String optionKey = editor.getProject();
		CacheSolution solution = Cache.getInstance().getSolutionList().getByPath(editor.getSolutionPath());
		CacheParaGroupList paraGroupList = null;
		// A null or empty project key means the solution-level list is used; otherwise the named
		// project's list is used. In both cases the list is created if it is missing.
		if (optionKey == null || optionKey.isEmpty()) {
			paraGroupList = solution.getParaGroupList();
			if(paraGroupList == null){
				paraGroupList = new CacheParaGroupList();
				solution.setParaGroupList(paraGroupList);
			}
		} else {
			CacheProject project = solution.getBy(optionKey);
			paraGroupList = project.getParaGroupList();
			if(paraGroupList == null){
				paraGroupList = new CacheParaGroupList();
				project.setParaGroupList(paraGroupList);
			}
		}
		// The list is cleared before it is refilled, so after save the cache holds only the groups
		// now in the grid.
		paraGroupList.clear();
		
		// With zero rows metaParaTable stays null, so the definition is left with no parameter
		// table and the cache list stays empty.
		if(queryGrid.getModel().getRowCount()>0){
			metaParaTable = new MetaParaTable();
			CacheParaGroup  cacheParaGroup;
			for(int i=0;i<queryGrid.getModel().getRowCount();i++){
				// The group objects from the rows' user data are added as they are. The cache
				// receives fresh CacheParaGroup and CacheParaItem objects filled with key, caption
				// and value.
				MetaParaGroup paraGroup = (MetaParaGroup)queryGrid.getModel().getRow(i).getUserData();
				metaParaTable.add(paraGroup);
				
				cacheParaGroup =  new CacheParaGroup();
				cacheParaGroup.setKey(paraGroup.getKey());
				cacheParaGroup.setCaption(paraGroup.getCaption());
				for(int j = 0;j<paraGroup.size();j++){
					MetaParaItem paraItem = paraGroup.get(j);
					CacheParaItem cacheParaItem =  new CacheParaItem();
					cacheParaItem.setKey(paraItem.getKey());
					cacheParaItem.setCaption(paraItem.getCaption());
					cacheParaItem.setValue(paraItem.getValue());
					cacheParaGroup.add(cacheParaItem);
				}
				paraGroupList.addGroup(cacheParaGroup);
			}
		}
		((MetaCommonDef)paretable).setParaTable(metaParaTable);
	}

	/**
	 * Only stores the table. load must be called afterwards for the grid to show it.
	 */
	public void setMetaObject(Object paretable) {
		if(paretable==null){
			metaPareTable = null;
			return;
		}
		metaPareTable = ((MetaCommonDef)paretable).getParaTable();
	}

	public void copy() {
		
	}

	public void cut() {
	
	}

	public void paste() {
	
	}

	public void delete(){

	} 

	/**
	 * Reuses a ParaGroupPropertyPane that is already in the container and rebinds its callback;
	 * otherwise it creates one and installs it. The row's user data must be a MetaParaGroup.
	 */
	final void showProperty(EnGridRow engridrow){
		if (this.container == null) {
			return;
		}
		if(engridrow==null){
			return;
		}
		MetaParaGroup paraGroup = (MetaParaGroup)engridrow.getUserData();
		
		Node node = container.getContent();
		ParaGroupPropertyPane propertyPane = null;
		if (node instanceof ParaGroupPropertyPane) {
			propertyPane = (ParaGroupPropertyPane)node;
			propertyPane.setValueChangeCallback(valueChange);
		} else {
			propertyPane = new ParaGroupPropertyPane();
			propertyPane.setValueChangeCallback(valueChange);
			container.setContent(propertyPane);
		}
		propertyPane.showProperty(paraGroup);
	}
	
	/**
	 * Writes back only when the container holds a ParaGroupPropertyPane; any other content is left
	 * as it is.
	 */
	public void saveProperty(EnGridRow engridrow){
		if (this.container == null) {
			return;
		}
		if(engridrow==null){
			return;
		}
		MetaParaGroup paraGroup = (MetaParaGroup)engridrow.getUserData();

		Node node = container.getContent();
		if (!(node instanceof ParaGroupPropertyPane)) {
			return;
		}
		ParaGroupPropertyPane propertyPane = (ParaGroupPropertyPane)node;
		// The pane's fields are written into the group object held by the row, which save then
		// reads.
		propertyPane.saveProperty(paraGroup);
	}
	
	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * With no row selected the container is emptied; otherwise the selected group's properties are
	 * shown.
	 */
	@Override
	public void showContainer() {
		if (this.container == null) {
			return;
		}
		EnGridRow engridrow = queryGrid.getSelectionModel().getSelectionRow();
		if(engridrow == null) {
			container.setContent(null);
		} else {
			showProperty(engridrow);
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Commands go to the queue of the aspect given to the constructor.
		return aspect.getCmdQueue();
	}
}
